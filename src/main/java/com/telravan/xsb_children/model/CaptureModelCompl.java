/*
 * Keeps the capture view and the shared ApiService obtained in the constructor; the class declares
 * no request methods.
 */
package com.telravan.xsb_children.model;

import com.telravan.xsb_children.http.ApiService;
import com.telravan.xsb_children.http.MyApi;
import com.telravan.xsb_children.interfaces.CaptureContract;

@dagger.Module
public class CaptureModelCompl implements CaptureContract.ICaptureModel {

    private CaptureContract.ICaptureView mCaptureView;
    private ApiService mApi;

    public CaptureModelCompl(CaptureContract.ICaptureView view) {
        mCaptureView = view;
        mApi = MyApi.INSTANCE.getApiService();
    }
}
