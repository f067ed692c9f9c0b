// Stand-in for the printer vendor's Android JavaPOS SDK, which no registry serves.
package com.bxl.services;

import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;

/** The base of the vendor's device services: it keeps the entry it was created for. */
public class CommonService implements JposServiceInstance {
	private JposEntry jposEntry;

	public void setJposEntry(JposEntry jposEntry) {
		this.jposEntry = jposEntry;
	}

	public JposEntry getJposEntry() {
		return jposEntry;
	}

	@Override
	public void deleteInstance() {
	}
}
