package com.wellarel.commons.print.engine;

import com.wellarel.commons.print.template.Fragment;
import com.wellarel.commons.print.template.Primitive;
import com.wellarel.commons.print.template.PrimitiveSet;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.strategy.TreeStrategy;
import org.simpleframework.xml.strategy.Type;
import org.simpleframework.xml.strategy.Value;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.NodeMap;
import org.simpleframework.xml.stream.OutputNode;
import org.simpleframework.xml.stream.Position;

/**
 * Reads the primitives of a template by their element names: an element such as
 * &lt;text&gt; or &lt;rectangle&gt; is read as the class of that name (Text,
 * Rectangle) in the registered packages, so that sets of primitives can list
 * them inline without a class attribute.
 */
public class TemplateStrategy implements Strategy
{
   /** The entry name of the inline primitive lists (Primitive has no root name). */
   private static final String ENTRY = "primitive";

   private static final List<String> packages = new CopyOnWriteArrayList<String>(
         Arrays.asList(Primitive.class.getPackage().getName()));

   private final Strategy strategy = new TreeStrategy();
   private final Persister persister = new Persister(this);

   /**
    * Adds packages whose classes are read from the elements of their names.
    */
   public static void addPackages(String... names)
   {
      packages.addAll(Arrays.asList(names));
   }

   public Value read(Type type, NodeMap<InputNode> node, Map map) throws Exception
   {
      Value value = strategy.read(type, node, map);
      if (!Primitive.class.isAssignableFrom(type.getType()))
      {
         return value;
      }
      Class<?> found = value != null ? value.getType() : find(node.getName(), type.getType());
      if (PrimitiveSet.class.isAssignableFrom(found) || Fragment.class.isAssignableFrom(found))
      {
         // Read the set here, so that each of its elements is taken as a primitive
         return new Found(found, persister.read(found.newInstance(), new Entry(node.getNode(), null, null)));
      }
      return value != null ? value : new Found(found, null);
   }

   public boolean write(Type type, Object value, NodeMap<OutputNode> node, Map map) throws Exception
   {
      return strategy.write(type, value, node, map);
   }

   private static Class<?> find(String name, Class<?> expected)
   {
      String className = Character.toUpperCase(name.charAt(0)) + name.substring(1);
      for (String pkg : packages)
      {
         try
         {
            Class<?> found = Class.forName(pkg + "." + className);
            if (expected.isAssignableFrom(found))
            {
               return found;
            }
         }
         catch (ClassNotFoundException e)
         {
            // not in this package
         }
      }
      return expected;
   }

   /**
    * The class to read an element as; a reference when it has been read already.
    */
   private static class Found implements Value
   {
      private final Class<?> type;
      private Object value;

      Found(Class<?> type, Object value)
      {
         this.type = type;
         this.value = value;
      }

      public Object getValue()
      {
         return value;
      }

      public void setValue(Object value)
      {
         this.value = value;
      }

      public Class getType()
      {
         return type;
      }

      public int getLength()
      {
         return 0;
      }

      public boolean isReference()
      {
         return value != null;
      }
   }

   /**
    * A set's node whose child elements all answer to the entry name of its
    * primitive list (name == null), or such a child (name == ENTRY).
    */
   private static class Entry implements InputNode
   {
      private final InputNode node;
      private final InputNode parent;
      private final String name;

      Entry(InputNode node, InputNode parent, String name)
      {
         this.node = node;
         this.parent = parent;
         this.name = name;
      }

      public String getName()
      {
         return name == null ? node.getName() : name;
      }

      public InputNode getParent()
      {
         return parent == null ? node.getParent() : parent;
      }

      public InputNode getNext() throws Exception
      {
         if (name != null)
         {
            return node.getNext();
         }
         InputNode next = node.getNext();
         return next == null ? null : new Entry(next, this, ENTRY);
      }

      public InputNode getNext(String entry) throws Exception
      {
         if (name != null)
         {
            return node.getNext(entry);
         }
         return ENTRY.equals(entry) ? getNext() : null;
      }

      public String getValue() throws Exception
      {
         return node.getValue();
      }

      public boolean isRoot()
      {
         return node.isRoot();
      }

      public boolean isElement()
      {
         return node.isElement();
      }

      public String getPrefix()
      {
         return node.getPrefix();
      }

      public String getReference()
      {
         return node.getReference();
      }

      public Position getPosition()
      {
         return node.getPosition();
      }

      public InputNode getAttribute(String attribute)
      {
         return node.getAttribute(attribute);
      }

      public NodeMap<InputNode> getAttributes()
      {
         return node.getAttributes();
      }

      public Object getSource()
      {
         return node.getSource();
      }

      public void skip() throws Exception
      {
         node.skip();
      }

      public boolean isEmpty() throws Exception
      {
         return node.isEmpty();
      }
   }
}
