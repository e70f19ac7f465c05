package com.keyoti.rapidSpell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * STAND-IN for Keyoti RapidSpell's RapidSpellChecker (a commercial library no registry serves):
 * checks words against an English word list (the resource english_words.txt beside this class)
 * and a user dictionary, and suggests known words close to an unknown one.
 */
public class RapidSpellChecker {
    private static final String WORD_LIST = "/com/keyoti/rapidSpell/english_words.txt";
    private static Set<String> sharedWords;

    private Set<String> words;
    private boolean ignoreCapitalizedWords = false;
    private UserDictionary userDictionary;

    public RapidSpellChecker() {
    }

    /**
     * @param shared true to use the one word list loaded for all checkers, false for a copy of its own
     */
    public void setSharedDictionary(boolean shared) {
        synchronized (RapidSpellChecker.class) {
            if (!shared)
                words = loadWords();
            else {
                if (sharedWords == null) sharedWords = loadWords();
                words = sharedWords;
            }
        }
    }

    /** @param ignore true to accept every word that starts with a capital */
    public void setIgnoreCapitalizedWords(boolean ignore) {
        ignoreCapitalizedWords = ignore;
    }

    /** @param userDictionary the user's own words, accepted too */
    public void setUserDictionary(UserDictionary userDictionary) {
        this.userDictionary = userDictionary;
    }

    /** @return the user dictionary, or null (used by RapidSpellAsYouType) */
    public UserDictionary getUserDictionary() {
        return userDictionary;
    }

    /**
     * @param word a word
     * @return true if the word list or the user dictionary knows the word (as written or in lower case)
     */
    public boolean isKnown(String word) {
        if (ignoreCapitalizedWords && Character.isUpperCase(word.charAt(0))) return true;
        String lower = word.toLowerCase();
        Set<String> user = userDictionary != null ? userDictionary.getWords() : new HashSet<String>();
        return getWords().contains(word) || getWords().contains(lower) || user.contains(word) || user.contains(lower);
    }

    /**
     * @param word                  an unknown word
     * @param includeUserDictionary true to suggest words of the user dictionary too
     * @return up to 5 known words at most two edits away, the closest first
     */
    public List<String> suggest(String word, boolean includeUserDictionary) {
        List<List<String>> byDistance = new ArrayList<List<String>>();
        for (int d = 0; d <= 2; d++) byDistance.add(new ArrayList<String>());
        List<Set<String>> sources = new ArrayList<Set<String>>();
        sources.add(getWords());
        if (includeUserDictionary && userDictionary != null) sources.add(userDictionary.getWords());
        for (Set<String> source : sources)
            for (String known : source)
                if (Math.abs(known.length() - word.length()) <= 2) {
                    int d = distance(word.toLowerCase(), known.toLowerCase());
                    if (d <= 2) byDistance.get(d).add(known);
                }
        List<String> suggestions = new ArrayList<String>();
        for (List<String> found : byDistance) {
            Collections.sort(found);
            suggestions.addAll(found);
        }
        return suggestions.subList(0, Math.min(5, suggestions.size()));
    }

    // Levenshtein distance
    private static int distance(String a, String b) {
        int[] prev = new int[b.length() + 1], cur = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) prev[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            cur[0] = i;
            for (int j = 1; j <= b.length(); j++)
                cur[j] = Math.min(Math.min(cur[j - 1], prev[j]) + 1, prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
            int[] swap = prev;
            prev = cur;
            cur = swap;
        }
        return prev[b.length()];
    }

    private Set<String> getWords() {
        if (words == null) setSharedDictionary(false);
        return words;
    }

    private static Set<String> loadWords() {
        Set<String> loaded = new HashSet<String>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                RapidSpellChecker.class.getResourceAsStream(WORD_LIST), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null)
                if (!line.startsWith("#")) loaded.add(line.trim());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return loaded;
    }
}
