package com.fr.plugin.transform;

import com.fr.plugin.wysiwyg.resource.ResourceItem;

/**
 * A resource item that carries its file content, written to the template's edit cache under the
 * item's key when the converted template is saved.
 */
public class ResourceItemWithData extends ResourceItem {

	private byte[] data;

	public ResourceItemWithData() {
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
