package com.sydenex.youche.model;

import java.io.Serializable;

/**
 * weight can be set but there is no getter, so it is only read through the public field.
 */
public class Tag implements Serializable {
    public long id;
    public String label;
    public int weight;

    public long getId() {
        return id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }
}
