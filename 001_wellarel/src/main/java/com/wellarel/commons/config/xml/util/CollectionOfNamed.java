package com.wellarel.commons.config.xml.util;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collection of named elements, at most one per name: adding an element whose name is already
 * present merges it into the element held.
 */
public class CollectionOfNamed<T extends NamedMergable<T>> extends AbstractCollection<T>
        implements Mergable<CollectionOfNamed<T>> {
    private final Map<String, T> elements = new LinkedHashMap<>();

    public T get(String name) {
        return elements.get(name);
    }

    @Override
    public boolean add(T element) {
        T existing = elements.get(element.getName());
        if (existing != null) {
            existing.merge(element);
        } else {
            elements.put(element.getName(), element);
        }
        return true;
    }

    @Override
    public CollectionOfNamed<T> merge(CollectionOfNamed<T> other) {
        addAll(other);
        return this;
    }

    @Override
    public Iterator<T> iterator() {
        return elements.values().iterator();
    }

    @Override
    public int size() {
        return elements.size();
    }
}
