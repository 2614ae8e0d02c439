/*
 * Gathers the filesystem locations known to the current thread's class loaders, dropping those
 * under the Java home or the system paths. The static block fixes the exclusion list once;
 * scanClasspath walks the loader chain through collectPaths and wraps the filtered result in a
 * PathCollection.
 */
package com.ralravia.util.reflect;

import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.ralravia.util.io.PathCollection;
import com.ralravia.util.io.PathUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.apache.log4j.Logger;

public class ClasspathScanner {

  private static final List<Path> excludedPaths;
  private static final Predicate<Path> excludedPathFilter;

  static {
    ImmutableList.Builder<Path> builder = ImmutableList.builder();
    builder.add(Paths.get(System.getProperty("java.home"))); // exclude JRE classes that were added to java.class.path
    builder.addAll(PathUtils.getSystemPaths());
    excludedPaths = builder.build();
    excludedPathFilter = new Predicate<Path>() {
      @Override
      public boolean apply(Path path) {
        // Path.startsWith matches whole name elements, so a path is dropped only when it sits
        // inside an excluded directory.
        for (Path excludedPath : excludedPaths) {
          if (path.startsWith(excludedPath))
            return false;
        }
        return true;
      }
    };
  }

  private ClasspathScanner() {
  }

  public static PathCollection scanClasspath() {
    ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
    // Iterables.filter returns a lazy filtering view over the collected list.
    return new PathCollection(Iterables.filter(collectPaths(classLoader), excludedPathFilter));
  }

  private static List<Path> collectPaths(ClassLoader classLoader) {
    ImmutableList.Builder<Path> builder = ImmutableList.builder();
    // Parents are visited first, so ancestor loaders' paths precede this loader's in the result.
    ClassLoader parent = classLoader.getParent();
    if (parent != null) {
      builder.addAll(collectPaths(parent));
    }
    if (classLoader instanceof URLClassLoader) {
      URL[] urls = ((URLClassLoader) classLoader).getURLs();
      for (URL url : urls) {
        try {
          // File(URI) rejects URIs that are not plain file URIs, such as jar or http ones; those
          // are logged and skipped.
          builder.add(new File(url.toURI()).toPath());
        } catch (IllegalArgumentException | URISyntaxException e) {
          Logger.getLogger(ClasspathScanner.class).warn("Skipping invalid classpath URL: " + url, e);
        } catch (Exception e) {
          throw new AssertionError("Invalid classloader URI but it came from a URL: " + url, e);
        }
      }
    } else {
      // Loaders that are not URLClassLoaders contribute nothing but a warning.
      Logger.getLogger(ClasspathScanner.class).warn("Unknown type of class loader: " + classLoader);
    }
    return builder.build();
  }
}
