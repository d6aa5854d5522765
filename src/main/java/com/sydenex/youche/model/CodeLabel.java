/*
 * Pairs an int code with a display label, both set by the constructor and exposed only through
 * getters, though the public fields can still be reassigned.
 */
package com.sydenex.youche.model;

import java.io.Serializable;

public class CodeLabel implements Serializable {
    public int code;
    public String label;

    public CodeLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
