/*
 * Base for serializable models that hold an object id and timestamps as strings; subclasses
 * implement buildAVObject.
 */
package com.garvedor.alvin;

import com.avos.avoscloud.AVObject;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {

	 public String mobjectId;
	 public String mupdatedAt;
	 public String mcreatedAt;

	public abstract void buildAVObject(AVObject avObject);

}
