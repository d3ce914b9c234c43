/*
 * Holds one quiz tool's type, name, value, quantity and image string, all passed through the
 * single constructor and kept in public mutable fields.
 */
package com.dorroria.dorroria.models;

public class QuizTool {
    public int type;
    public String name;
    public int value;
    public int qty;
    public String image;

    public QuizTool(int type, String name, int value, int qty, String image) {
        this.type = type;
        this.name = name;
        this.value = value;
        this.qty = qty;
        this.image = image;
    }
}
