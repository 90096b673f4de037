/*
 * Serializable holder of a title, its string entries and an expand flag that starts true.
 */
package com.garvedor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectDicModel implements Serializable{
    public String title;
    public ArrayList<String> datas = new ArrayList<>();
    public boolean canExpand=true;
}
