// Stand-in for the printer vendor's Android JavaPOS SDK, which no registry serves.
package com.bxl.config.simple.editor;

import java.io.File;
import java.util.Enumeration;

import jpos.JavaPOSContext;
import jpos.config.JposEntry;
import jpos.config.simple.SimpleEntryRegistry;
import jpos.config.simple.xml.XercesRegPopulator;

/** The device list, kept as jpos.xml in the files folder of JavaPOSContext's Context. */
public class JposEntryManager {
	private final XercesRegPopulator populator = new XercesRegPopulator();
	private SimpleEntryRegistry jposEntryList = new SimpleEntryRegistry(populator);

	public SimpleEntryRegistry getJposEntryList() {
		return jposEntryList;
	}

	public void addJposEntry(JposEntry entry) {
		jposEntryList.addJposEntry(entry);
	}

	public void removeJposEntry(JposEntry entry) {
		jposEntryList.removeJposEntry(entry);
	}

	public void newFile() {
		jposEntryList = new SimpleEntryRegistry(populator);
	}

	public void openFile() {
		newFile();
		populator.load(getFileName());
		Enumeration entries = populator.getEntries();
		while (entries.hasMoreElements()) {
			addJposEntry((JposEntry) entries.nextElement());
		}
	}

	public void saveFile() {
		try {
			populator.save(jposEntryList.getEntries(), getFileName());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// The Context is set after the manager is created, so it is read only here.
	private String getFileName() {
		return new File(JavaPOSContext.getInstance().getContext().getFilesDir(), "jpos.xml").getPath();
	}
}
