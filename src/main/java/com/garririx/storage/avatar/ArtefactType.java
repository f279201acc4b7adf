/*
 * Plain record of one artefact type, read and written through public fields, alongside four public
 * string constants.
 */
package com.garririx.storage.avatar;

public class ArtefactType {
    public static final String DYNAMIC_SHIELD = "dynamic_shield";
    public static final String DOUBLE_POWER = "double_power";
    public static final String HEAL = "heal";
    public static final String DEAD_RAY = "dead_ray";

    public long id;
    public String name;
    public String description;
    public String code;
    public int minLevel;
    public int price;
    public float value;
}
