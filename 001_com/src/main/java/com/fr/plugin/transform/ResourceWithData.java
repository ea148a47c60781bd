/*
 * Pairs a string id with a resource entry of any type; both are set once in the constructor, and
 * there are no setters.
 */
package com.fr.plugin.transform;

public class ResourceWithData<T> {
	private T t;

	private String id;

	public ResourceWithData(String id, T t){
		this.id = id;
		this.t = t;
	}

	public T getResourceEntry(){
		return t;
	}

	public String getId(){
		return id;
	}
}
