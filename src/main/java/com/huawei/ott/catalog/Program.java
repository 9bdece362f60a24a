/*
 * Pairs a program name with its ProgramInfo detail; the no-argument constructor leaves both fields
 * null.
 */
package com.huawei.ott.catalog;

public class Program {
    private String name;
    private ProgramInfo detail;

    public String getName(){
        return name;
    }
    public ProgramInfo getDetail() {
        return detail;
    }

    public Program(String name, ProgramInfo detail) {
        this.name = name;
        this.detail = detail;
    }
    public Program(){
        super();
    }
}
