package com.dallara.bean;

/**
 * One row of an amendment detail: the field name and its value.
 */
public class CorrectContent {
    private String name;
    private String content;

    public CorrectContent(String name, String content) {
        // Both values are stored as given, and either may be null.
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
