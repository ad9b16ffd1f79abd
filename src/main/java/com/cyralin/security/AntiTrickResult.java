/*
 * Holds the outcome of a trick check as four mutable fields (type, code, confidence and a
 * description string), filled by the constructor and changeable through the setters.
 */
package com.cyralin.security;

public class AntiTrickResult {
    int type;
    int code;
    int confidence;
    String des;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getConfidence() {
        return confidence;
    }

    public void setConfidence(int confidence) {
        this.confidence = confidence;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stores the arguments as given, with no range checks; des may be null.
     */
    public AntiTrickResult(int type, int code, int confidence, String des) {
        this.type = type;
        this.code = code;
        this.confidence = confidence;
        this.des = des;
    }
}
