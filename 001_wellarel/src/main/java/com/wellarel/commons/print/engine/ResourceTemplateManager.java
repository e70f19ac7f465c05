/*
 * Loads rooted templates, and the resources they ask for, from classpath resources found relative
 * to the scope class under a fixed name prefix. getLayoutTemplate parses the resource as XML with
 * Simple XML's Persister and a TemplateStrategy, then stores this manager on the template.
 * getResource opens a raw stream by the same prefix-plus-name rule.
 */
package com.wellarel.commons.print.engine;

import com.wellarel.commons.print.template.LayoutTemplate;
import com.wellarel.commons.print.template.RootedTemplate;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.simpleframework.xml.core.Persister;

/**
 * Loads a rooted template from a set of resources.
 *
 */
public class ResourceTemplateManager implements TemplateManager {
  private String resourcePrefix;
  private Class<?> scope;
  private Vector<Template> templates = new Vector<>();

  public ResourceTemplateManager(String resourcePrefix, Class<?> scope) {
    this.resourcePrefix = resourcePrefix;
    this.scope = scope;
  }

  /**
   * Reads the template from the resource with the given name under the resource prefix.
   */
  @Override
  public RootedTemplate getLayoutTemplate(String name, LayoutTemplate context) {
    // A new Persister is built on each call. Any exception while reading is caught, printed and
    // turned into a null result.
    Persister loader = new Persister(new TemplateStrategy());

    try {
      RootedTemplate template = loader.read(RootedTemplate.class,
          scope.getResourceAsStream(resourcePrefix + name));
      template.setTemplateManager(this);
      return template;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override
  public Vector<Template> loadTemplates() {
    return templates;
  }

  @Override
  public InputStream getResource(String name, ResourceType type, LayoutTemplate template) throws IOException {

    // The name is appended to the prefix, so "templates/" and "logo.png" give
    // "templates/logo.png". Type and template are ignored, and Class.getResourceAsStream returns
    // null for a missing resource instead of throwing.
    return scope.getResourceAsStream(resourcePrefix + name);
  }

}
