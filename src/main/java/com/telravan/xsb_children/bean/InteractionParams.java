package com.telravan.xsb_children.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Wrapper around a single JSON object. The field is public and also has accessors.
 */
public class InteractionParams  implements Serializable {
	private static final long serialVersionUID = 3988725190026732158L;
    /**
     * JSON对象
     */
	public JSONObject jObject;

    public JSONObject getjObject() {
        return jObject;
    }

    public void setjObject(JSONObject jObject) {
        this.jObject = jObject;
    }
}
