/*
 * A plain holder for one row's id, header and body. The setters store values as given without
 * checks, and only id and body have getters.
 */
package com.peldevo.www.db;

/**
 * One cached request row of the ftdsdkdata table.
 */
public class FTDDBDataModel {
    private int id;
    private String header;
    private String body;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
