package com.ralravia.swing.resources;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.sf.image4j.codec.ico.ICODecoder;
import net.sf.image4j.codec.ico.ICOImage;

import org.apache.commons.io.IOUtils;

/**
 * Helper class for loading images stored in Windows ".ico" format.
 */
public class IcoImageLoader
{
	private IcoImageLoader(){ }

	/**
	 * Loads the images of at least 32 bits colour depth contained in the given ICO resource.
	 * @param url the url
	 * @return the contained images
	 * @throws IllegalArgumentException if the resource cannot be read or decoded
	 */
	public static List<Image> load(URL url)
	{
		try
		{
			/*
			 * Read the whole resource into memory first, then decode it from the buffer.
			 */
			byte[] data;
			// The stream is closed before decoding starts, so the whole icon is read into memory
			// first and a decoding failure never leaves the resource open.
			try(InputStream stream = url.openStream())
			{
				data = IOUtils.toByteArray(stream);
			}
			List<ICOImage> imageList = ICODecoder.readExt(new ByteArrayInputStream(data));
			
			/*
			 * Only keep the images with a colour depth of at least 32 bits.
			 */
			List<Image> imagesResult = new ArrayList<>(imageList.size());
			for(ICOImage icoImage: imageList)
			{
				// Lower depth variants are dropped, so an icon holding only such images yields an
				// empty list rather than an error.
				if(icoImage.getColourDepth() >= 32)
				{
					imagesResult.add(icoImage.getImage());
				}
			}
			return imagesResult;
		}
		catch(IOException e)
		{
			// Read and decode failures both surface as an unchecked exception naming the resource.
			throw new IllegalArgumentException("Cannot load Microsoft icon resource: " + url, e);
		}
	}
}
