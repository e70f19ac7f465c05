/*
 * Checks the Resolver's ${...} expressions, its cat and compTime tags, and its reading of
 * expressions as booleans, all against one fixed DataTree; a last test covers Font storage in a
 * DataTree. Scopes chain: a child Resolver built from another one sees its values, and put adds a
 * named scope whose data tree and configuration tree both answer under that one name.
 */
package com.wellarel.commons.print.template;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellarel.commons.datatree.DataTree;

import java.awt.Point;
import java.time.Duration;
import java.util.Date;

import org.junit.jupiter.api.Test;

class ResolverTest
{
   private static Resolver resolver()
   {
      DataTree data = new DataTree();
      data.put("name", "Ann");
      data.put("n", 7);
      data.put("bits", 2);
      data.put("on", true);
      data.put("answer", "no");
      data.put("none", new String[0]);
      data.put("teams", new String[] { "Hawks", "Owls" });
      data.put("index", 1);
      data.put("day", new Date(0));
      data.put("mins", 90);
      data.put("timezone", "UTC");
      // A value that refers to itself; the test expects it to come back unexpanded, within a time
      // limit.
      data.put("echo", "say ${echo}");
      return new Resolver(data);
   }

   @Test
   void expressionsTakeValuesFromTheScopes()
   {
      Resolver resolver = resolver();
      DataTree topic = new DataTree();
      topic.put("title", "Drills");
      DataTree configuration = new DataTree();
      configuration.put("color", "red");
      resolver.put("topic", topic, configuration);
      resolver.put("pt", new Point(3, 4));
      Resolver child = new Resolver(resolver);

      // The child finds name and n through its parent; the ";000" pattern pads 7 to "007".
      assertEquals("Ann has 007", child.resolveText("${name} has ${n;000}"));
      // Date(0) is the epoch start, expected here in UTC, the zone that the data's timezone entry
      // names.
      assertEquals("1970-01-01 00:00", resolver.resolveText("${day;yyyy-MM-dd HH:mm}"));
      // Indexes start at 0 and can be either a literal or another key: index is 1, so both give
      // Owls.
      assertEquals("Owls Owls", resolver.resolveText("${teams[1]} ${teams[index]}"));
      // An index out of range gives marker text rather than an exception.
      assertEquals("BAD_ARRAY_INDEX:teams[5]", resolver.resolveText("${teams[5]}"));
      // title comes from the topic's data tree and color from its configuration tree, both under
      // the one name topic.
      assertEquals("Drills in red", resolver.resolveText("${topic.title} in ${topic.color}"));
      // The result is "3.0", not "3", so the coordinate comes through as a double.
      assertEquals("3.0", resolver.resolveText("${pt.x}"));
      // A missing key resolves to empty text.
      assertEquals("[]", resolver.resolveText("[${nobody}]"));
      assertEquals("Hawks, Owls", resolver.resolveText("<cat in=\"${teams}\" separator=\", \">"));
      // The comparison ignores case: t=owls matches Owls, so only that item passes the condition
      // and gets wrapped in brackets.
      assertEquals("[Owls]", resolver.resolveText("<cat in=\"${teams}\" item=\"t\" value=\"[${t}]\" if=\"${t=owls}\"></cat>"));
      // 90 minutes after the epoch start, formatted as HH:mm, gives 01:30.
      assertEquals("01:30", resolver.resolveText("<compTime start=\"${day}\" offset=\"${mins}\" format=\"HH:mm\">"));
      assertEquals("say ${echo}", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> resolver.resolveText("${echo}")));
   }

   @Test
   void conditions()
   {
      Resolver resolver = resolver();
      assertTrue(resolver.resolveBoolean("${on}"));
      assertFalse(resolver.resolveBoolean("${!on}"));
      assertTrue(resolver.resolveBoolean("${name=ANN}"));
      assertFalse(resolver.resolveBoolean("${name=Bo}"));
      // BIT:n tests the bit with value n: bits = 2 has the value-2 bit set and the value-1 bit
      // clear.
      assertTrue(resolver.resolveBoolean("${bits=BIT:2}"));
      assertFalse(resolver.resolveBoolean("${bits=BIT:1}"));
      // ":true" supplies a default for a missing key, while a missing key with no default reads as
      // false.
      assertTrue(resolver.resolveBoolean("${missing:true}"));
      assertFalse(resolver.resolveBoolean("${missing}"));
      // The string "no", an empty array and the literal text "yes" all read as false.
      assertFalse(resolver.resolveBoolean("${answer}"));
      assertFalse(resolver.resolveBoolean("${none}"));
      assertFalse(resolver.resolveBoolean("${on} ${n=8}"));
      assertFalse(resolver.resolveBoolean("yes"));
   }

   @Test
   void fontsStoredInADataTree()
   {
      DataTree fonts = new DataTree();
      // Font properties are stored as flat keys that start with the font id, such as notes.family
      // and notes.size.
      fonts.put("notes.family", "sans");
      fonts.put("notes.size", 9f);
      assertEquals(9f, Font.load("notes", fonts, null).size);
      Font.delete("notes", fonts);
      // After delete, load finds no keys for the id and returns null.
      assertNull(Font.load("notes", fonts, null));
   }
}
