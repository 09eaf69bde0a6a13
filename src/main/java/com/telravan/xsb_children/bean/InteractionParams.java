package com.telravan.xsb_children.bean;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper around a single JSON object. The field is public and also has accessors. JSONObject is
 * not Serializable, so the object is serialized as its JSON text.
 */
public class InteractionParams  implements Serializable {
	private static final long serialVersionUID = 3988725190026732158L;
    /**
     * JSON对象
     */
	public transient JSONObject jObject;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(jObject == null ? null : jObject.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        try {
            jObject = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            throw new InvalidObjectException(e.getMessage());
        }
    }

    public JSONObject getjObject() {
        return jObject;
    }

    public void setjObject(JSONObject jObject) {
        this.jObject = jObject;
    }
}
