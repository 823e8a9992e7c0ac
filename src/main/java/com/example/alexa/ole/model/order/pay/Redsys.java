/*
 * Holds the four values of a Redsys payment form as returned in JSON, the form action and the
 * three Ds_ fields, each stored as the exact string received.
 */
package com.example.alexa.ole.model.order.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Redsys {

    /**
     * These key spellings must match the JSON exactly, since Gson matches names case-sensitively;
     * a key sent as ds_signature would leave the matching field null.
     */
    @SerializedName("form_action")
    @Expose
    private String formAction;
    @SerializedName("Ds_MerchantParameters")
    @Expose
    private String dsMerchantParameters;
    @SerializedName("Ds_Signature")
    @Expose
    private String dsSignature;
    @SerializedName("Ds_SignatureVersion")
    @Expose
    private String dsSignatureVersion;

    public Redsys() {
    }

    /**
     * Arguments are stored in declared order; nothing here encodes, decodes or checks the
     * signature against the merchant parameters, so the values pass on unchanged.
     */
    public Redsys(String formAction, String dsMerchantParameters, String dsSignature, String dsSignatureVersion) {
        this.formAction = formAction;
        this.dsMerchantParameters = dsMerchantParameters;
        this.dsSignature = dsSignature;
        this.dsSignatureVersion = dsSignatureVersion;
    }

    public String getFormAction() {
        return formAction;
    }

    public void setFormAction(String formAction) {
        this.formAction = formAction;
    }

    public String getDsMerchantParameters() {
        return dsMerchantParameters;
    }

    public void setDsMerchantParameters(String dsMerchantParameters) {
        this.dsMerchantParameters = dsMerchantParameters;
    }

    public String getDsSignature() {
        return dsSignature;
    }

    public void setDsSignature(String dsSignature) {
        this.dsSignature = dsSignature;
    }

    public String getDsSignatureVersion() {
        return dsSignatureVersion;
    }

    public void setDsSignatureVersion(String dsSignatureVersion) {
        this.dsSignatureVersion = dsSignatureVersion;
    }

}
