/*
 * Response model with one string taken from the JSON field "moreapp".
 */
package com.obralix.appweb.weather.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoreAppInfo implements Serializable {
    @SerializedName("moreapp")
    public String moreApp;
}
