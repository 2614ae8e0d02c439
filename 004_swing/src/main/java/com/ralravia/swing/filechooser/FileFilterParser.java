/*
 * Turns a spec string of alternating descriptions and extension lists into Swing file filters when
 * the object is built. The text is split on "|" into name and extension pairs, and each extension
 * list is split on ";". A list containing "*" or "*.*" becomes an AllFilesFilter, and any other
 * list becomes an ExtensionSetFileFilter. The resulting list and the original spec are then only
 * read back.
 */
package com.ralravia.swing.filechooser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

public class FileFilterParser {
    
    private static final Logger logger = Logger.getLogger(FileFilterParser.class);
    
    private String filterSpec;
    /**
     * Filled only by the constructor, so the read-only view from getFilters never changes
     * afterwards.
     */
    private List<FileFilter> filters;
    
    {
        filters = new ArrayList<FileFilter>(16);
    }  

    /**
     * Parses a spec of alternating descriptions and extension lists, separated by "|",
     * where each extension list is separated by ";".
     * 
     * @param filterSpec The filter spec string.
     */
    public FileFilterParser(String filterSpec) {      
        this.filterSpec = filterSpec;
        // StringTokenizer drops empty tokens, so "A||B" gives the two tokens "A" and "B" and is
        // read as one name and extension pair.
        StringTokenizer filterTokenizer = new StringTokenizer(filterSpec, "|");
        try {
	        while (filterTokenizer.hasMoreTokens()) {
	            String name = filterTokenizer.nextToken();
	            // If the name has no extension list after it, this throws NoSuchElementException
	            // and ends the loop; filters added before that point are kept.
	            String extensionsSpec = filterTokenizer.nextToken();
	            StringTokenizer extensionTokenizer = new StringTokenizer(extensionsSpec, ";");
	            List extensions = new ArrayList(16);
	            while (extensionTokenizer.hasMoreTokens()) {
	                String extension = extensionTokenizer.nextToken();
	                // Example: "*.txt;*.log" gives "txt" and "log", and "*.*" gives "*", which
	                // selects the all-files filter below.
	                if (extension.startsWith("*."))
	                	extension = extension.substring(2);
	                extensions.add(extension);
	            }
	            if (extensions.contains("*"))
	                filters.add(new AllFilesFilter(name));
	            else
		            filters.add(new ExtensionSetFileFilter(name, extensions));
	        }
        } catch (NoSuchElementException e) {
        	logger.warn("Filter missing: ", e);
        }
    }

    /**
     * @return A list of {@link FileFilter}s derived from the original filter spec String.
     */    
    public List<FileFilter> getFilters() {
        return Collections.unmodifiableList(filters);
    }

    /**
     * @return The original spec string used to define the filter.
     */
    public String getFilterSpec() {
        return filterSpec;
    }
    
    public static class AllFilesFilter extends FileFilter {
    	
    	private String description;
    	
    	public AllFilesFilter(String description) {
    		this.description = description;
    	}
    	
    	/* @see javax.swing.filechooser.FileFilter#accept(java.io.File) */
		@Override
        public boolean accept(File f) {
			return true;
		}

		/* @see javax.swing.filechooser.FileFilter#getDescription() */
		@Override
        public String getDescription() {
			return description;
		}

		@Override
		public String toString() {
			// Uses the same "name|extensions" form the parser reads, so parsing "All|*.*" yields
			// an AllFilesFilter described as "All" again.
			return String.format("%s|*.*", description);
		}
    }

}
