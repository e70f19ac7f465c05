/*
 * Answers each call by first checking that an application signed it, then rereading the records if
 * the server's file folder has changed, and then choosing a reply by the action parameter. Item
 * lists are filtered by the call's tag and feedType, optionally ordered by publish date or by a
 * view or download count, and cut into a page by start and limit, with a next start given only
 * while items remain. Views, downloads and follows live in memory and survive a reread, which
 * clears only contributors, categories and items. handle is synchronized, so one call at a time
 * touches these shared maps.
 */
package com.wellarel.standin;

import com.wellarel.api.content.contentProvider.xml.ContentProvider;
import com.wellarel.api.content.contentProvider.xml.GetContentProviderResponse;
import com.wellarel.api.contentStore.request.FeedType;
import com.wellarel.api.contentStore.xml.ContentImage;
import com.wellarel.api.contentStore.xml.ContentListing;
import com.wellarel.api.contentStore.xml.ContentSummary;
import com.wellarel.api.contentStore.xml.ContributorCategory;
import com.wellarel.api.contentStore.xml.ContributorListing;
import com.wellarel.api.contentStore.xml.ContributorSummary;
import com.wellarel.api.contentStore.xml.FastDrawContent;
import com.wellarel.api.contentStore.xml.FollowContributorResponse;
import com.wellarel.api.contentStore.xml.GetContributorsOverviewResponse;
import com.wellarel.api.contentStore.xml.GetStoreOverviewResponse;
import com.wellarel.api.contentStore.xml.StoreSection;
import com.wellarel.api.contentStore.xml.Tag;
import com.wellarel.api.contentStore.xml.TagCategory;
import com.wellarel.api.contentStore.xml.TagCategoryListing;
import com.wellarel.api.service.Status;
import com.wellarel.api.service.StatusResponse;
import com.wellarel.commons.util.ByteArray;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * STAND-IN for the vendor's content store (/api/content-store), the server of ServerContentStoreClient.
 * It lists, searches and serves the contributors and FastDraw items read from the data file
 * content-store.txt of the server's file folder, and keeps in memory who follows whom and how often each
 * item was viewed (popular) and downloaded. Only calls signed by an application are served: calls signed
 * with a licence activation (ContentStoreClient) are refused, as no activation is ever granted here.
 * <p>
 * content-store.txt holds one record a line, its fields separated by '|'; lines starting with # are skipped:
 * <pre>
 * contributor|id|name|organization|category|flags|latitude|longitude|headshot URL
 * item|id|name|contributor id|published (yyyy-MM-dd)|flags|tags (category:tag,...)|summary|data file
 * </pre>
 * The data file of an item (a path in the same folder) holds the bytes its download returns.
 */
public class ContentStoreEndpoint implements Endpoint {

    private static final String DATA_FILE = "content-store.txt";

    private record Contributor(String id, String name, String organization, int categoryId, String flags,
            Double latitude, Double longitude, String headshotUrl) {
    }

    private record Item(int id, String name, Contributor contributor, Date published, String flags,
            Map<String, String> tags, String summary, byte[] data) {

        boolean has(String flag) {
            return flags != null && List.of(flags.split(",")).contains(flag);
        }

        boolean matches(String query) {
            return Stream.concat(Stream.of(name, summary, contributor.name()), tags.keySet().stream())
                    .anyMatch(text -> text != null && text.toLowerCase().contains(query));
        }
    }

    private final StandInServer server;
    private File loadedRoot;
    private final Map<String, Contributor> contributors = new LinkedHashMap<>();
    private final Map<String, Integer> categories = new LinkedHashMap<>();
    private final Map<Integer, Item> items = new LinkedHashMap<>();
    private final Map<Integer, Integer> views = new HashMap<>();
    private final Map<Integer, Integer> downloads = new HashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>();

    public ContentStoreEndpoint(StandInServer server) {
        this.server = server;
    }

    public String[] paths() {
        return new String[] {"/api/content-store"};
    }

    public synchronized Object handle(Call call) throws Exception {
        call.requireApp();
        load();
        String user = call.param("userId");
        String action = call.required("action");
        switch (action) {
            case "get-store-overview":
                return overview(call, user);
            case "get-all-items":
                return contents(items(call, i -> true), call);
            case "get-featured-items":
                return contents(items(call, i -> i.has(ContentSummary.FEATURED)), call);
            case "get-new-items":
                return contents(items(call, i -> i.has(ContentSummary.NEW)), call);
            case "get-recent-items":
                return contents(newestFirst(items(call, i -> true)), call);
            case "get-popular-items":
                return contents(mostCounted(items(call, i -> true), views), call);
            case "get-most-downloaded-items":
                return contents(mostCounted(items(call, i -> true), downloads), call);
            case "get-search-items":
                String query = call.required("query").toLowerCase();
                return contents(items(call, i -> i.matches(query)), call);
            case "get-contributor-items":
                String contributorId = call.required("contributorId");
                return contents(items(call, i -> i.contributor().id().equals(contributorId)), call);
            case "get-followed-contributors-feed":
                Set<String> followed = new LinkedHashSet<>(IdentityEndpoint.indexed(call, "contributors"));
                if (call.param("contributorId") != null) {
                    followed.add(call.param("contributorId"));
                }
                Set<String> feed = followed.isEmpty() ? following(user) : followed;
                return contents(newestFirst(items(call, i -> feed.contains(i.contributor().id()))), call);
            case "get-fastdraw-content":
                Item item = item(call.required("id"));
                views.merge(item.id(), 1, Integer::sum);
                return content(item, strip(call), Boolean.parseBoolean(call.param("logoHidden")));
            case "download-fastdraw-content":
                if ("FASTTRADE".equals(call.param("idType"))) {
                    throw new Refusal(404, "No FastDraw content for FastTrade " + call.param("id"));
                }
                Item download = item(call.required("id"));
                downloads.merge(download.id(), 1, Integer::sum);
                return ByteArray.compress(download.data(), true);
            case "get-contributors":
                String tag = call.param("tag");
                String text = call.param("query") == null ? null : call.param("query").toLowerCase();
                return people(contributors.values().stream()
                        .filter(c -> tag == null || items.values().stream()
                                .anyMatch(i -> i.contributor() == c && i.tags().containsKey(tag)))
                        .filter(c -> text == null || (c.name() + " " + c.organization()).toLowerCase().contains(text))
                        .collect(Collectors.toList()), call, user);
            case "get-contributor-info":
                List<String> ids = IdentityEndpoint.indexed(call, "ids");
                if (call.param("id") != null) {
                    ids.add(0, call.param("id"));
                }
                List<ContentProvider> providers = ids.stream().map(contributors::get).filter(Objects::nonNull)
                        .map(c -> new ContentProvider(c.id(), c.name(), c.organization(), c.headshotUrl(), null))
                        .collect(Collectors.toList());
                return providers.isEmpty() ? new GetContentProviderResponse("No contributor " + ids)
                        : new GetContentProviderResponse(providers);
            case "get-contributors-overview":
                List<Contributor> all = new ArrayList<>(contributors.values());
                return new GetContributorsOverviewResponse(page(all, 0, number(call, "limit"), c -> summary(c, user)),
                        categories.entrySet().stream().map(e -> new ContributorCategory(e.getValue(), e.getKey()))
                                .collect(Collectors.toList()), false);
            case "get-content-tags":
                return new TagCategoryListing(tagCategories());
            case "follow-contributor":
            case "unfollow-contributor":
                String follower = call.required("userId");
                String id = call.required("contributorId");
                if (!contributors.containsKey(id)) {
                    return new FollowContributorResponse(Status.NULL, "No contributor " + id, false);
                }
                boolean follow = action.equals("follow-contributor");
                Set<String> set = follows.computeIfAbsent(follower, k -> new LinkedHashSet<>());
                if (follow) {
                    set.add(id);
                } else {
                    set.remove(id);
                }
                return new FollowContributorResponse(Status.OK, null, follow);
            case "get-followed-contributors":
                return people(following(call.required("userId")).stream().map(contributors::get)
                        .filter(Objects::nonNull).collect(Collectors.toList()), call, user);
            case "get-contributors-near-location":
                return people(near(call), call, user);
            case "get-contributor-sample":
                List<Contributor> sample = new ArrayList<>(contributors.values());
                Collections.shuffle(sample);
                return people(sample, call, user);
            case "invalidate-user-contentstore-cache":
                call.required("userId");
                return new StatusResponse(Status.OK);
            default:
                throw new Refusal(400, "Unknown action " + action);
        }
    }

    /**
     * (Re)reads the data file when the server's file folder is another than the one last read.
     */
    private void load() throws Exception {
        File root = server.getFileRoot();
        if (Objects.equals(root, loadedRoot)) {
            return;
        }
        loadedRoot = root;
        contributors.clear();
        categories.clear();
        items.clear();
        File file = root == null ? null : new File(root, DATA_FILE);
        if (file == null || !file.isFile()) {
            return;
        }
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            if (f[0].equals("contributor")) {
                int category = categories.computeIfAbsent(f[4], k -> categories.size() + 1);
                contributors.put(f[1], new Contributor(f[1], f[2], blank(f[3]), category, blank(f[5]),
                        f[6].isBlank() ? null : Double.valueOf(f[6]), f[7].isBlank() ? null : Double.valueOf(f[7]),
                        blank(f[8])));
            } else {
                Map<String, String> tags = new LinkedHashMap<>();
                for (String tag : f[6].split(",")) {
                    String[] t = tag.split(":", 2);
                    tags.put(t[1], t[0]);
                }
                items.put(Integer.valueOf(f[1]), new Item(Integer.parseInt(f[1]), f[2], contributors.get(f[3]),
                        new SimpleDateFormat("yyyy-MM-dd").parse(f[4]), blank(f[5]), tags, f[7],
                        Files.readAllBytes(new File(root, f[8]).toPath())));
            }
        }
    }

    private static String blank(String field) {
        return field.isBlank() ? null : field;
    }

    private static int number(Call call, String name) {
        String value = call.param(name);
        return value == null || value.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(value);
    }

    private static boolean strip(Call call) {
        return Boolean.parseBoolean(call.param("stripMarkup"));
    }

    private static String text(String html, boolean strip) {
        return strip ? html.replaceAll("<[^>]*>", "") : html;
    }

    private Set<String> following(String user) {
        return follows.getOrDefault(user, Collections.emptySet());
    }

    private Item item(String id) throws Refusal {
        Item item = items.get(Integer.valueOf(id));
        if (item == null) {
            throw new Refusal(404, "No content " + id);
        }
        return item;
    }

    /**
     * @return the items that pass the filter and the call's tag and feed type
     */
    private List<Item> items(Call call, Predicate<Item> filter) {
        String tag = call.param("tag");
        String feedType = call.param("feedType");
        return items.values().stream().filter(filter)
                .filter(i -> tag == null || i.tags().containsKey(tag))
                .filter(i -> feedType == null || FeedType.valueOf(feedType) == FeedType.ALL
                        || FeedType.valueOf(feedType) == feed(i))
                .collect(Collectors.toList());
    }

    private static FeedType feed(Item item) {
        return item.has(ContentSummary.PREMIUM) ? FeedType.PREMIUM : FeedType.FREE;
    }

    private static List<Item> newestFirst(List<Item> list) {
        list.sort(Comparator.comparing(Item::published).reversed());
        return list;
    }

    private static List<Item> mostCounted(List<Item> list, Map<Integer, Integer> counts) {
        list.sort(Comparator.comparing((Item i) -> counts.getOrDefault(i.id(), 0)).reversed());
        return list;
    }

    private static <T, S> List<S> page(List<T> all, int start, int limit, Function<T, S> summary) {
        return all.stream().skip(start).limit(limit).map(summary).collect(Collectors.toList());
    }

    private static Integer next(List<?> all, int start, int limit) {
        long next = (long) start + limit;
        return next < all.size() ? (int) next : null;
    }

    private ContentListing contents(List<Item> all, int start, int limit, boolean strip) {
        return new ContentListing(all.size(), next(all, start, limit), page(all, start, limit, i -> summary(i, strip)));
    }

    private ContentListing contents(List<Item> all, Call call) {
        String start = call.param("start");
        return contents(all, start == null ? 0 : Integer.parseInt(start), number(call, "limit"), strip(call));
    }

    private ContributorListing people(List<Contributor> all, int start, int limit, String user) {
        return new ContributorListing(all.size(), next(all, start, limit), page(all, start, limit, c -> summary(c, user)));
    }

    private ContributorListing people(List<Contributor> all, Call call, String user) {
        String start = call.param("start");
        return people(all, start == null ? 0 : Integer.parseInt(start), number(call, "limit"), user);
    }

    private ContentSummary summary(Item i, boolean strip) {
        return new ContentSummary(i.id(), i.name(), i.contributor().id(), feed(i).ordinal(), i.published(),
                new ContentImage(), i.flags(), text(i.summary(), strip), null, i.contributor().name(), null,
                i.contributor().id());
    }

    private FastDrawContent content(Item i, boolean strip, boolean logoHidden) {
        Contributor c = i.contributor();
        return new FastDrawContent(i.id(), i.name(), c.id(), feed(i).ordinal(), i.published(), new ContentImage(),
                i.flags(), text(i.summary(), strip), null, c.name(), null, c.organization(), c.id(),
                logoHidden ? null : c.headshotUrl(), null,
                i.tags().keySet().stream().map(Tag::new).collect(Collectors.toList()), new ArrayList<>());
    }

    private ContributorSummary summary(Contributor c, String user) {
        String flags = Stream.of(c.flags(), following(user).contains(c.id()) ? ContributorSummary.FOLLOWED : null)
                .filter(Objects::nonNull).collect(Collectors.joining(","));
        return new ContributorSummary(c.id(), c.name(), c.organization(), c.headshotUrl(),
                flags.isEmpty() ? null : flags, c.categoryId());
    }

    private List<TagCategory> tagCategories() {
        Map<String, Set<String>> tags = new TreeMap<>();
        for (Item item : items.values()) {
            item.tags().forEach((tag, category) -> tags.computeIfAbsent(category, k -> new TreeSet<>()).add(tag));
        }
        return tags.entrySet().stream().map(e -> new TagCategory(e.getKey(),
                e.getValue().stream().map(Tag::new).collect(Collectors.toList()))).collect(Collectors.toList());
    }

    private GetStoreOverviewResponse overview(Call call, String user) {
        int limit = number(call, "segmentLimit");
        boolean strip = strip(call);
        List<StoreSection> sections = new ArrayList<>();
        sections.add(section("Featured", "get-featured-items", items(call, i -> i.has(ContentSummary.FEATURED)), limit, strip));
        sections.add(section("New", "get-new-items", items(call, i -> i.has(ContentSummary.NEW)), limit, strip));
        sections.add(section("Popular", "get-popular-items", mostCounted(items(call, i -> true), views), limit, strip));
        sections.add(new StoreSection("Contributors", GetStoreOverviewResponse.STANDARD, null, "contributor",
                "get-contributors", people(new ArrayList<>(contributors.values()), 0, limit, user)));
        return new GetStoreOverviewResponse(sections, tagCategories(), false);
    }

    private StoreSection section(String title, String action, List<Item> all, int limit, boolean strip) {
        return new StoreSection(title, GetStoreOverviewResponse.STANDARD, null, "content", action,
                contents(all, 0, limit, strip));
    }

    /**
     * @return the contributors within the distance (e.g. 50km or 30mi; any when absent) of lat/long, nearest first
     */
    private List<Contributor> near(Call call) throws Refusal {
        double lat = Math.toRadians(Double.parseDouble(call.required("lat")));
        double lon = Math.toRadians(Double.parseDouble(call.required("long")));
        String distance = call.param("distance");
        double max = Double.MAX_VALUE;
        if (distance != null) {
            Matcher m = Pattern.compile("([\\d.]+)\\s*(km|mi)?").matcher(distance.trim());
            if (!m.matches()) {
                throw new Refusal(400, "Bad distance " + distance);
            }
            max = Double.parseDouble(m.group(1)) * ("mi".equals(m.group(2)) ? 1.609344 : 1);
        }
        Map<Contributor, Double> kilometres = new HashMap<>();
        for (Contributor c : contributors.values()) {
            if (c.latitude() != null && c.longitude() != null) {
                double cLat = Math.toRadians(c.latitude());
                double h = Math.pow(Math.sin((cLat - lat) / 2), 2)
                        + Math.cos(lat) * Math.cos(cLat) * Math.pow(Math.sin((Math.toRadians(c.longitude()) - lon) / 2), 2);
                kilometres.put(c, 2 * 6371 * Math.asin(Math.sqrt(h)));
            }
        }
        double within = max;
        return kilometres.keySet().stream().filter(c -> kilometres.get(c) <= within)
                .sorted(Comparator.comparing(kilometres::get)).collect(Collectors.toList());
    }
}
