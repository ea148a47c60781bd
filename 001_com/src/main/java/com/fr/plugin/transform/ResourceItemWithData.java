package com.fr.plugin.transform;

import com.fr.plugin.wysiwyg.resource.ResourceItem;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A resource item that carries its file content, written to the template's edit cache under the
 * item's key when the converted template is saved; the content is not part of the resource list
 * itself (info.json).
 */
public class ResourceItemWithData extends ResourceItem {

	private byte[] data;

	public ResourceItemWithData() {
	}

	@JsonIgnore
	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
