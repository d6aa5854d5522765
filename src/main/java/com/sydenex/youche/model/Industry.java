package com.sydenex.youche.model;

import java.io.Serializable;

/**
 * An industry of util.RegionBrandData's industries_data.json: [code, name].
 */
public class Industry implements Serializable {
    public String name;
    public int code;

    public Industry(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
