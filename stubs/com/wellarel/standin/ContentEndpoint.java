/*
 * Answers each signed content action from maps held in memory, under one lock because handle is
 * synchronized. Every new item, favourite, group, share, embed and made-up user takes its id from
 * the one counter lastId, so ids never repeat across kinds. Publishing adds an item and creates
 * its provider on first use, and feeds, listings and wrappers are built by filtering items in
 * insertion order. A feed id counts only while its feed holds an item, so an empty feed is
 * reported as unknown. A user first met by e-mail gets a generated id and is shown by that address
 * until a contact supplies a name.
 */
package com.wellarel.standin;

import com.wellarel.api.content.ContentAPIClient;
import com.wellarel.api.content.ContentDefines.ContentAccessGrant;
import com.wellarel.api.content.ContentDefines.ContentFeedFrequency;
import com.wellarel.api.content.ContentDefines.ContentKnownFeeds;
import com.wellarel.api.content.ContentDefines.ContentType;
import com.wellarel.api.content.ContentDefines.ContentWrapperType;
import com.wellarel.api.content.ContentDefines.SubscriptionStatus;
import com.wellarel.api.content.contentProvider.xml.ContentProvider;
import com.wellarel.api.content.contentProvider.xml.GetContentProviderResponse;
import com.wellarel.api.content.contentWrapper.xml.ContentSource;
import com.wellarel.api.content.contentWrapper.xml.ContentWrapper;
import com.wellarel.api.content.contentWrapper.xml.ContentWrapperDiagram;
import com.wellarel.api.content.contentWrapper.xml.ContentWrapperFeed;
import com.wellarel.api.content.contentWrapper.xml.ContentWrapperFeedItem;
import com.wellarel.api.content.contentWrapper.xml.GetFeedContentResponse;
import com.wellarel.api.content.contentWrapper.xml.GetFeedsResponse;
import com.wellarel.api.content.contentWrapper.xml.PublishUserContentResponse;
import com.wellarel.api.content.contentWrapper.xml.StandardResponse;
import com.wellarel.api.content.embed.request.RegisterEmbedRequest;
import com.wellarel.api.content.embed.xml.RegisterEmbedResponse;
import com.wellarel.api.content.licensableContent.xml.GetLicensableContentResponse;
import com.wellarel.api.content.licensableContent.xml.LicensableContentEx;
import com.wellarel.api.contentStore.xml.ContentImage;
import com.wellarel.api.contentStore.xml.FastDrawContent;
import com.wellarel.api.contentStore.xml.FastDrawFrame;
import com.wellarel.api.gooroo.requests.GoorooGetContactGroupsForUserRequest.ContactGroupFilter;
import com.wellarel.api.gooroo.xml.ContentWrapperCelebrity;
import com.wellarel.api.gooroo.xml.ContentWrapperCelebrityGroup;
import com.wellarel.api.gooroo.xml.ContentWrapperCurriculum;
import com.wellarel.api.gooroo.xml.ContentWrapperDrill;
import com.wellarel.api.gooroo.xml.ContentWrapperDrillInPractice;
import com.wellarel.api.gooroo.xml.ContentWrapperFavoritedDrill;
import com.wellarel.api.gooroo.xml.ContentWrapperLesson;
import com.wellarel.api.gooroo.xml.ContentWrapperPractice;
import com.wellarel.api.gooroo.xml.ContentWrapperPresentation;
import com.wellarel.api.gooroo.xml.DrillCollection;
import com.wellarel.api.gooroo.xml.GoorooContactGroup;
import com.wellarel.api.gooroo.xml.GoorooContactGroupContact;
import com.wellarel.api.gooroo.xml.GoorooContactGroupContact.MembershipStatus;
import com.wellarel.api.gooroo.xml.GoorooContactGroupListing;
import com.wellarel.api.gooroo.xml.GoorooContentShare;
import com.wellarel.api.gooroo.xml.GoorooContentShareListing;
import com.wellarel.api.gooroo.xml.GoorooContentShareResponse;
import com.wellarel.api.gooroo.xml.GoorooContentShareStatusCountResponse;
import com.wellarel.api.gooroo.xml.UserContentWrapper;
import com.wellarel.api.gooroo.xml.UserContentWrapperListing;
import com.wellarel.api.service.Status;
import com.wellarel.api.service.StatusResponse;
import com.wellarel.api.service.fasttrade.xml.ResendTradeResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * STAND-IN for the vendor's content service at /api/content, which {@link ContentAPIClient} (API 1.1)
 * and {@code EmbedAPIClient} (API 2.0) call with application-signed requests. It keeps in memory what
 * the calls send (published diagrams, premium and Gooroo content, their providers, feed
 * subscriptions, favourite drills, contact groups, content shares and embeds) and builds every reply
 * from that. Published diagrams go to the UserSubmitted feed, premium content to the Premium feed;
 * feed dates are written yyyy-MM-dd.
 */
public class ContentEndpoint implements Endpoint {

    private static final EnumSet<ContentType> GOOROO = EnumSet.of(ContentType.Drill, ContentType.Practice,
            ContentType.Curriculum, ContentType.CelebrityGroup, ContentType.Celebrity, ContentType.Presentation,
            ContentType.Lesson);

    /** Content published through the service. */
    private record Item(int id, ContentType type, ContentKnownFeeds feed, String publisherId, String name, String summary,
                long fastTradeId, Date created) {
    }

    private record Favourite(int id, Date date) {
    }

    private record Embed(RegisterEmbedRequest.Mode mode, int embeddableId) {
    }

    private final StandInServer server;
    private int lastId;
    private final Map<Integer, Item> items = new LinkedHashMap<>();
    private final Map<String, ContentProvider> providers = new LinkedHashMap<>();
    private final Map<String, Map<ContentKnownFeeds, Date[]>> subscriptions = new HashMap<>();
    private final Map<String, Map<Integer, Favourite>> favourites = new HashMap<>();
    private final Map<Integer, GoorooContactGroup> groups = new LinkedHashMap<>();
    private final List<GoorooContentShare> shares = new ArrayList<>();
    private final Map<String, String> usersByEmail = new HashMap<>();
    private final Map<String, String> userNames = new HashMap<>();
    private final Map<String, Embed> embeds = new HashMap<>();

    public ContentEndpoint(StandInServer server) {
        this.server = server;
    }

    @Override
    public String[] paths() {
        return new String[] {ContentAPIClient.CONTENT_API_ENDPOINT};
    }

    @Override
    public synchronized Object handle(Call call) throws Exception {
        call.requireApp();
        String user = call.param("userId");
        switch (String.valueOf(call.getAction())) {
            case "get-content-provider": {
                ContentProvider provider = providers.get(call.required("contentProviderId"));
                return provider == null ? new GetContentProviderResponse("No content provider " + call.param("contentProviderId"))
                        : new GetContentProviderResponse(provider);
            }
            case "get-all-content-providers":
                return new GetContentProviderResponse(new ArrayList<>(providers.values()));
            case "get_content_providers_matching_text": {
                String text = call.required("textToMatch").toLowerCase();
                List<ContentProvider> matching = new ArrayList<>();
                for (ContentProvider provider : providers.values()) {
                    if (Stream.of(provider.getName(), provider.getOrganization(), provider.getDescription())
                            .anyMatch(field -> field != null && field.toLowerCase().contains(text))) {
                        matching.add(provider);
                    }
                }
                return new GetContentProviderResponse(matching);
            }
            case "publish-user-content-diagram-request": {
                byte[] data = call.part("data");
                long fastTradeId = Long.parseLong(call.required("fastTradeId"));
                if (data == null && fastTradeId == 0) {
                    return new PublishUserContentResponse(Status.INVALID, "Neither diagram data nor a FastTrade id", null);
                }
                if (data != null && data.length != Integer.parseInt(call.required("size"))) {
                    return new PublishUserContentResponse(Status.INVALID, data.length + " bytes received, size says " + call.param("size"), null);
                }
                Item item = add(enumParam(call, "contentType", ContentType.class), ContentKnownFeeds.UserSubmitted, call.required("userId"),
                        call.required("name"), call.param("description"), fastTradeId);
                return new PublishUserContentResponse(Status.OK, null, String.valueOf(item.id()));
            }
            case "create-premium-content":
                add(enumParam(call, "contentType", ContentType.class), ContentKnownFeeds.Premium, call.required("providerId"),
                        call.required("name"), call.param("summary"), Long.parseLong(call.required("fastTradeId")));
                return new StatusResponse(Status.OK);
            case "fast-trade-content": {
                Item item = item(call.required("contentId"));
                if (item == null) {
                    throw new Refusal(404, "No content " + call.param("contentId"));
                }
                return new ResendTradeResponse(new StatusResponse(Status.OK), String.format(
                        "<email to=\"%s\" from=\"%s\"><subject>%s</subject><url>%s</url></email>", xml(call.required("email")),
                        xml(call.required("userTrackingId")), xml(item.name()), xml(call.param("url"))));
            }
            case "get-licensable-content": {
                ContentType type = enumParam(call, "contentType", ContentType.class);
                List<LicensableContentEx> licensable = new ArrayList<>();
                for (Item item : items.values()) {
                    if (item.feed() == ContentKnownFeeds.Premium && item.type() == type) {
                        licensable.add(new LicensableContentEx(String.valueOf(item.id()), item.name(), item.summary(), type.name(), item.publisherId()));
                    }
                }
                return new GetLicensableContentResponse(licensable);
            }
            case "get-available-feeds-for-user": {
                List<ContentWrapperFeed> feeds = new ArrayList<>();
                for (ContentKnownFeeds feed : ContentKnownFeeds.values()) {
                    List<Item> feedItems = feedItems(feed, null, null);
                    if (!feedItems.isEmpty()) {
                        Date[] subscription = subscriptions(call.required("userId")).get(feed);
                        feeds.add(new ContentWrapperFeed(String.valueOf(feed.getValue()), feed.name(), feed.name(), null, null, null,
                                feedItems.size(), call.getAppId(), call.getAppId(), feedItems.get(feedItems.size() - 1).created(),
                                feedItems.get(0).created(), new ArrayList<>(), new ArrayList<>(), subscription == null ? null : subscription[0],
                                subscription == null ? null : subscription[1], ContentFeedFrequency.AdHoc,
                                subscription == null ? SubscriptionStatus.None : SubscriptionStatus.Active));
                    }
                }
                return new GetFeedsResponse(Status.OK, null, feeds);
            }
            case "get-feed-content": {
                ContentKnownFeeds feed = feed(call.required("feedId"));
                if (feed == null) {
                    return new GetFeedContentResponse(Status.NULL, "No feed " + call.param("feedId"), null);
                }
                List<ContentWrapperFeedItem> feedItems = new ArrayList<>();
                for (Item item : feedItems(feed, date(call.param("startDate")), null)) {
                    feedItems.add(new ContentWrapperFeedItem(String.valueOf(item.id()), item.name(), item.summary(), item.summary(), null, null,
                            1, item.publisherId(), provider(item.publisherId()).getName(), item.created(), item.created(), new ArrayList<>(),
                            new ArrayList<>(), null, null, ContentFeedFrequency.AdHoc, SubscriptionStatus.None));
                }
                return new GetFeedContentResponse(Status.OK, null, feedItems);
            }
            case "subscribe-user-to-feed": {
                ContentKnownFeeds feed = feed(call.required("feedId"));
                Map<ContentKnownFeeds, Date[]> subscribed = subscriptions(call.required("userId"));
                if (feed == null) {
                    return new StandardResponse(Status.NULL, "No feed " + call.param("feedId"));
                }
                if (subscribed.containsKey(feed)) {
                    return new StandardResponse(Status.DUPLICATE, user + " already subscribes to " + feed);
                }
                List<Item> feedItems = feedItems(feed, null, null);
                Date start = Boolean.parseBoolean(call.param("useLastItemDateAsStartDate")) ? feedItems.get(feedItems.size() - 1).created()
                        : date(call.param("startDate"));
                subscribed.put(feed, new Date[] {start, date(call.param("endDate"))});
                return new StandardResponse(Status.OK, null);
            }
            case "unsubscribe-user-from-feed": {
                ContentKnownFeeds feed = feed(call.required("feedId"));
                return subscriptions(call.required("userId")).remove(feed) != null ? new StandardResponse(Status.OK, null)
                        : new StandardResponse(Status.NULL, user + " does not subscribe to feed " + call.param("feedId"));
            }
            case "notify-followers-request": {
                Date min = date(call.param("minDate"));
                Date max = date(call.param("maxDate"));
                int followers = 0;
                for (String feedId : IdentityEndpoint.indexed(call, "feedIds")) {
                    ContentKnownFeeds feed = feed(feedId);
                    if (feed != null && !feedItems(feed, min, max).isEmpty()) {
                        for (Map<ContentKnownFeeds, Date[]> subscribed : subscriptions.values()) {
                            followers += subscribed.containsKey(feed) ? 1 : 0;
                        }
                    }
                }
                return followers > 0 ? new StandardResponse(Status.OK, null) : new StandardResponse(Status.NULL, "No followers of new items to notify");
            }
            case "send-welcome-message-request": {
                String type = call.required("welcomeMessageType");
                server.get(MessagingEndpoint.class).deliver(call.required("userId"), "Welcome", "Welcome to " + call.getAppId(), type);
                return new StatusResponse(Status.OK);
            }
            case "get-curricula":
                return listing(user, item -> item.type() == ContentType.Curriculum);
            case "get-gooroo-overview":
                return listing(user, item -> GOOROO.contains(item.type()));
            case "get-contentwrapper-curriculum":
                return userWrapper(typed(call, "id", ContentType.Curriculum), user);
            case "get-contentwrapper-practice":
                return userWrapper(typed(call, "id", ContentType.Practice), user);
            case "get-contentwrapper-drill":
                return userWrapper(typed(call, "id", ContentType.Drill), user);
            case "get-contentwrapper-presentation":
                return userWrapper(typed(call, "id", ContentType.Presentation), user);
            case "get-contentwrapper-celebrity":
                return userWrapper(typed(call, "id", ContentType.Celebrity), user);
            case "get-contentwrapper-lesson":
                return userWrapper(typed(call, "id", ContentType.Lesson), user);
            case "get-contentwrapper-celebrity-group":
                return userWrapper(typed(call, "id", ContentType.CelebrityGroup), user);
            case "get-contentwrapper-drill-in-practice": {
                Item drill = typed(call, "drillInPracticeId", ContentType.Drill);
                return new UserContentWrapper(new ContentWrapperDrillInPractice(String.valueOf(drill.id()), drill.name(), drill.summary(), true,
                        drill.summary(), true, null, null, 1, drill.publisherId(), drill.created(), drill.created(), new ArrayList<>(),
                        new ArrayList<>(), String.valueOf(drill.id()), new ArrayList<>(), 0, drill.name(), 0, null, 0, 0, drill.id(), 0, 0),
                        user, access(drill, user), null, null);
            }
            case "get-contentwrapper-drills": {
                List<UserContentWrapper> drills = new ArrayList<>();
                for (Item item : items.values()) {
                    if (item.type() == ContentType.Drill) {
                        drills.add(userWrapper(item, user));
                    }
                }
                return new DrillCollection(0, ContentType.Drill.name(), drills.size(), null, drills, new ArrayList<>());
            }
            case "get-contentwrapper-favorite-drills": {
                List<UserContentWrapper> drills = new ArrayList<>();
                for (Map.Entry<Integer, Favourite> favourite : favourites(user).entrySet()) {
                    Item drill = items.get(favourite.getKey());
                    drills.add(new UserContentWrapper(new ContentWrapperFavoritedDrill(String.valueOf(drill.id()), drill.name(), drill.summary(),
                            true, drill.summary(), true, null, null, 1, drill.publisherId(), drill.created(), drill.created(),
                            new ArrayList<>(), new ArrayList<>(), String.valueOf(drill.id()), new ArrayList<>(), 0,
                            favourite.getValue().id(), favourite.getValue().date()), user, access(drill, user), null, null));
                }
                return new DrillCollection(0, user, drills.size(), null, drills, new ArrayList<>());
            }
            case "update-favorite-drill": {
                Item drill = item(call.required("drillId"));
                if (drill == null || drill.type() != ContentType.Drill) {
                    return new StatusResponse(Status.NULL);
                }
                if (Boolean.parseBoolean(call.param("favorited"))) {
                    favourites(user).putIfAbsent(drill.id(), new Favourite(++lastId, new Date()));
                    return new StatusResponse(Status.OK);
                }
                return status(favourites(user).remove(drill.id()) != null);
            }
            case "gooroo-create-contactgroup":
            case "gooroo-create-contactgroup-with-contacts": {
                GoorooContactGroup group = new GoorooContactGroup(++lastId, call.required("ownerId"), call.required("name"),
                        call.param("description"), call.param("imageUrl"), new ArrayList<>());
                List<String> firstNames = IdentityEndpoint.indexed(call, "firstNames");
                List<String> lastNames = IdentityEndpoint.indexed(call, "lastNames");
                List<String> emails = IdentityEndpoint.indexed(call, "emails");
                for (int i = 0; i < emails.size(); i++) {
                    group.getContacts().add(contact(group, emails.get(i), firstNames.get(i), lastNames.get(i), null));
                }
                groups.put(group.getId(), group);
                return group;
            }
            case "gooroo-update-contactgroup": {
                GoorooContactGroup group = ownedGroup(call);
                group.setName(call.required("name"));
                group.setDescription(call.param("description"));
                group.setImageUrl(call.param("imageUrl"));
                return group;
            }
            case "gooroo-add-contact-to-contactgroup": {
                GoorooContactGroup group = ownedGroup(call);
                GoorooContactGroupContact contact = contact(group, call.required("email"), call.param("firstName"), call.param("lastName"),
                        call.param("label"));
                group.getContacts().add(contact);
                return contact;
            }
            case "gooroo-remove-contact-from-contactgroup": {
                GoorooContactGroup group = groups.get(Integer.valueOf(call.required("contactGroupId")));
                return status(group != null && group.getContacts().removeIf(contact -> contact.getUserId().equals(user)));
            }
            case "gooroo-remove-all-contacts-from-contactgroup": {
                GoorooContactGroup group = group(call);
                if (group != null) {
                    group.getContacts().clear();
                }
                return status(group != null);
            }
            case "gooroo-delete-contactgroup":
                return status(group(call) != null && groups.remove(Integer.valueOf(call.param("contactGroupId"))) != null);
            case "gooroo-get-contactgroup":
                return ownedGroup(call);
            case "gooroo-get-contactgroups-for-user": {
                ContactGroupFilter filter = enumParam(call, "contactGroupFilter", ContactGroupFilter.class);
                List<GoorooContactGroup> listed = new ArrayList<>();
                for (GoorooContactGroup group : groups.values()) {
                    boolean owner = group.getOwnerId().equals(user);
                    boolean member = group.getContacts().stream().anyMatch(contact -> contact.getUserId().equals(user));
                    if (filter == ContactGroupFilter.OWNER ? owner : filter == ContactGroupFilter.MEMBER ? member : owner || member) {
                        listed.add(group);
                    }
                }
                return new GoorooContactGroupListing(call.required("userId"), listed);
            }
            case "gooroo-update-membership-status": {
                MembershipStatus status = enumParam(call, "membershipStatus", MembershipStatus.class);
                boolean found = false;
                for (GoorooContactGroup group : groups.values()) {
                    for (GoorooContactGroupContact contact : group.getContacts()) {
                        if (contact.getUserId().equals(user)) {
                            contact.setMembershipStatus(status);
                            found = true;
                        }
                    }
                }
                return status(found);
            }
            case "gooroo-share-content": {
                String sharer = call.required("sharerId");
                Item item = item(call.required("contentId"));
                enumParam(call, "contentType", ContentType.class);
                Map<String, GoorooContactGroup> recipients = new LinkedHashMap<>();
                for (String recipient : IdentityEndpoint.indexed(call, "userIds")) {
                    recipients.put(recipient, null);
                }
                for (String email : IdentityEndpoint.indexed(call, "emails")) {
                    recipients.putIfAbsent(userId(email), null);
                }
                for (String groupId : IdentityEndpoint.indexed(call, "contactGroupIds")) {
                    GoorooContactGroup group = groups.get(Integer.valueOf(groupId));
                    for (GoorooContactGroupContact contact : group == null ? List.<GoorooContactGroupContact>of() : group.getContacts()) {
                        if (contact.getMembershipStatus() != MembershipStatus.Declined) {
                            recipients.putIfAbsent(contact.getUserId(), group);
                        }
                    }
                }
                int shareId = ++lastId;
                for (Map.Entry<String, GoorooContactGroup> recipient : recipients.entrySet()) {
                    shares.add(new GoorooContentShare(shareId, sharer, name(sharer), recipient.getKey(), ++lastId, GoorooContentShare.Status.New,
                            name(recipient.getKey()), call.param("subject"), call.param("message"), new Date(), null, null, false,
                            recipient.getValue(), item == null ? null : userWrapper(item, recipient.getKey())));
                }
                return new GoorooContentShareResponse(shareId, recipients.size());
            }
            case "gooroo-get-content-shared-to-user":
                return new GoorooContentShareListing(call.required("userId"), sharesTo(user));
            case "gooroo-delete-shared-content": {
                int shareId = Integer.parseInt(call.required("contentShareId"));
                return status(shares.removeIf(share -> share.getId() == shareId
                        && (share.getSharerId().equals(user) || share.getRecipientId().equals(user))));
            }
            case "gooroo-update-contentshare-status": {
                GoorooContentShare.Status status = enumParam(call, "newStatus", GoorooContentShare.Status.class);
                List<String> recipientIds = IdentityEndpoint.indexed(call, "contentShareRecipientIds");
                int updated = 0;
                for (GoorooContentShare share : shares) {
                    if (recipientIds.contains(String.valueOf(share.getContentShareRecipientId()))) {
                        setStatus(share, status);
                        updated++;
                    }
                }
                return status(updated == recipientIds.size());
            }
            case "gooroo-update-all-contentshare-status-for-user": {
                GoorooContentShare.Status status = enumParam(call, "newStatus", GoorooContentShare.Status.class);
                List<GoorooContentShare> received = sharesTo(call.required("userId"));
                for (GoorooContentShare share : received) {
                    setStatus(share, status);
                }
                return status(!received.isEmpty());
            }
            case "gooroo-get-contentshare-status-count-for-user": {
                int[] counts = new int[GoorooContentShare.Status.values().length];
                for (GoorooContentShare share : sharesTo(call.required("userId"))) {
                    counts[share.getStatus().ordinal()]++;
                }
                return new GoorooContentShareStatusCountResponse(counts[GoorooContentShare.Status.New.ordinal()],
                        counts[GoorooContentShare.Status.Read.ordinal()], counts[GoorooContentShare.Status.Opened.ordinal()]);
            }
            case "register-embed": {
                call.required("websiteUrl");
                Embed embed = new Embed(enumParam(call, "mode", RegisterEmbedRequest.Mode.class), Integer.parseInt(call.required("embeddableId")));
                embedded(embed);
                String id = String.valueOf(++lastId);
                embeds.put(id, embed);
                return new RegisterEmbedResponse(id);
            }
            case "get-embed-data": {
                Embed embed = embeds.get(call.required("id"));
                if (embed == null) {
                    throw new Refusal(404, "No embed " + call.param("id"));
                }
                Item item = embedded(embed);
                ContentProvider provider = provider(item.publisherId());
                return new FastDrawContent(item.id(), item.name(), provider.getName(), item.feed().getValue(), item.created(), new ContentImage(),
                        null, item.summary(), null, provider.getName(), null, provider.getOrganization(), provider.getId(),
                        null, null, null, new ArrayList<>(List.of(new FastDrawFrame(item.name(), new ContentImage(), item.summary()))));
            }
            default:
                throw new Refusal(400, "Unknown action " + call.getAction());
        }
    }

    private Item add(ContentType type, ContentKnownFeeds feed, String publisherId, String name, String summary, long fastTradeId) {
        Item item = new Item(++lastId, type, feed, publisherId, name, summary == null ? "" : summary, fastTradeId, new Date());
        items.put(item.id(), item);
        provider(publisherId);
        return item;
    }

    private ContentProvider provider(String id) {
        return providers.computeIfAbsent(id, key -> new ContentProvider(key, name(key), null, null, null));
    }

    private Item item(String id) {
        try {
            return items.get(Integer.valueOf(id));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Item typed(Call call, String param, ContentType type) throws Refusal {
        Item item = item(call.required(param));
        if (item == null || item.type() != type) {
            throw new Refusal(404, "No " + type + " " + call.param(param));
        }
        return item;
    }

    /**
     * @return the content an embed shows: the item it names, or the latest item of the feed it names
     */
    private Item embedded(Embed embed) throws Refusal {
        Item item = items.get(embed.embeddableId());
        if (embed.mode() == RegisterEmbedRequest.Mode.Feed) {
            ContentKnownFeeds feed = feed(String.valueOf(embed.embeddableId()));
            List<Item> feedItems = feed == null ? List.of() : feedItems(feed, null, null);
            item = feedItems.isEmpty() ? null : feedItems.get(feedItems.size() - 1);
        }
        if (item == null) {
            throw new Refusal(404, "No " + embed.mode() + " " + embed.embeddableId());
        }
        return item;
    }

    /**
     * @return the known feed of that id if it holds any item, else null
     */
    private ContentKnownFeeds feed(String id) {
        for (ContentKnownFeeds feed : ContentKnownFeeds.values()) {
            if (String.valueOf(feed.getValue()).equals(id) && !feedItems(feed, null, null).isEmpty()) {
                return feed;
            }
        }
        return null;
    }

    private List<Item> feedItems(ContentKnownFeeds feed, Date from, Date to) {
        List<Item> feedItems = new ArrayList<>();
        for (Item item : items.values()) {
            if (item.feed() == feed && (from == null || !item.created().before(from)) && (to == null || item.created().before(to))) {
                feedItems.add(item);
            }
        }
        return feedItems;
    }

    private Map<ContentKnownFeeds, Date[]> subscriptions(String user) {
        return subscriptions.computeIfAbsent(user, key -> new HashMap<>());
    }

    private Map<Integer, Favourite> favourites(String user) {
        return favourites.computeIfAbsent(user, key -> new LinkedHashMap<>());
    }

    private UserContentWrapperListing listing(String user, Predicate<Item> which) {
        List<UserContentWrapper> listed = new ArrayList<>();
        for (Item item : items.values()) {
            if (which.test(item)) {
                listed.add(userWrapper(item, user));
            }
        }
        return new UserContentWrapperListing(new StatusResponse(Status.OK), listed);
    }

    private UserContentWrapper userWrapper(Item item, String user) {
        return new UserContentWrapper(wrapper(item), user, access(item, user), null, null);
    }

    private static ContentAccessGrant access(Item item, String user) {
        return item.publisherId().equals(user) ? ContentAccessGrant.Individual
                : item.feed() == ContentKnownFeeds.Premium ? ContentAccessGrant.Preview : ContentAccessGrant.Universal;
    }

    /**
     * @return the item as the content wrapper class of its type
     */
    private ContentWrapper wrapper(Item item) {
        String id = String.valueOf(item.id());
        Date date = item.created();
        List<ContentSource> sources = ContentWrapper.contentSourceAsList(new ContentSource(item.type(), id));
        ContentWrapperType type = ContentWrapperType.Item;
        switch (item.type()) {
            case Diagram:
                ContentWrapperDiagram diagram = new ContentWrapperDiagram(id, item.name(), item.summary(), item.summary(), null, null, 1,
                        item.publisherId(), date, date, new ArrayList<>(), new ArrayList<>(), id);
                diagram.setFastTradeId((int) item.fastTradeId());
                return diagram;
            case Drill:
                return new ContentWrapperDrill(id, item.name(), item.summary(), true, item.summary(), true, null, null, 1, item.publisherId(),
                        date, date, new ArrayList<>(), new ArrayList<>(), id, new ArrayList<>(), 0);
            case Practice:
                return new ContentWrapperPractice(id, item.name(), item.summary(), item.summary(), null, null, 0, item.publisherId(), date, date,
                        new ArrayList<>(), new ArrayList<>(), id, new ArrayList<>(), new ArrayList<>(), 0, 0, new ArrayList<>());
            case Curriculum: {
                // a curriculum has at least one banner: an image the file server serves
                HashMap<String, String> banners = new HashMap<>(Map.of("default", server.getUrl() + "/banners/" + id + ".png"));
                return new ContentWrapperCurriculum(id, item.name(), item.summary(), item.summary(), null, null, 0, item.publisherId(), date,
                        date, type, new ArrayList<>(), new ArrayList<>(), sources, new ArrayList<>(), banners, null);
            }
            case CelebrityGroup:
                return new ContentWrapperCelebrityGroup(id, item.name(), item.summary(), item.summary(), null, null, 0, item.publisherId(),
                        date, date, type, new ArrayList<>(), new ArrayList<>(), sources, new ArrayList<>());
            case Celebrity: {
                String[] names = item.name().split(" ", 2);
                return new ContentWrapperCelebrity(id, item.name(), item.summary(), item.summary(), null, null, 0, item.publisherId(), date,
                        date, type, new ArrayList<>(), new ArrayList<>(), sources, names[0], names.length > 1 ? names[1] : "",
                        provider(item.publisherId()).getName(), null, new ArrayList<>());
            }
            case Presentation:
                return new ContentWrapperPresentation(id, item.name(), item.summary(), item.summary(), null, null, 0, item.publisherId(), date,
                        date, new ArrayList<>(), new ArrayList<>(), id, new ArrayList<>());
            case Lesson:
                return new ContentWrapperLesson(id, item.name(), item.summary(), item.summary(), null, null, 0, item.publisherId(), date, date,
                        type, new ArrayList<>(), new ArrayList<>(), sources, new ArrayList<>());
            default:
                return new ContentWrapper(id, item.name(), item.summary(), item.summary(), null, null, 0, item.publisherId(), date, date, type,
                        new ArrayList<>(), sources, new ArrayList<>());
        }
    }

    /**
     * @return the contact group named by the call if it belongs to the owner named by the call, else null
     */
    private GoorooContactGroup group(Call call) throws Refusal {
        GoorooContactGroup group = groups.get(Integer.valueOf(call.required("contactGroupId")));
        return group != null && group.getOwnerId().equals(call.required("ownerId")) ? group : null;
    }

    private GoorooContactGroup ownedGroup(Call call) throws Refusal {
        GoorooContactGroup group = group(call);
        if (group == null) {
            throw new Refusal(404, "No contact group " + call.param("contactGroupId") + " of " + call.param("ownerId"));
        }
        return group;
    }

    private GoorooContactGroupContact contact(GoorooContactGroup group, String email, String firstName, String lastName, String label) {
        String userId = userId(email);
        if (firstName != null && !firstName.isEmpty()) {
            userNames.put(userId, (firstName + " " + (lastName == null ? "" : lastName)).trim());
        }
        return new GoorooContactGroupContact(group.getId(), userId, email, firstName, lastName, label, MembershipStatus.Invited);
    }

    /**
     * @return the user known by that e-mail address, made up the first time the address is seen
     */
    private String userId(String email) {
        String userId = usersByEmail.get(email.toLowerCase());
        if (userId == null) {
            userId = "user-" + ++lastId;
            usersByEmail.put(email.toLowerCase(), userId);
            userNames.put(userId, email);
        }
        return userId;
    }

    private String name(String userId) {
        return userNames.getOrDefault(userId, userId);
    }

    private List<GoorooContentShare> sharesTo(String user) {
        List<GoorooContentShare> received = new ArrayList<>();
        for (GoorooContentShare share : shares) {
            if (share.getRecipientId().equals(user)) {
                received.add(share);
            }
        }
        return received;
    }

    private static StatusResponse status(boolean done) {
        return new StatusResponse(done ? Status.OK : Status.NULL);
    }

    private static void setStatus(GoorooContentShare share, GoorooContentShare.Status status) {
        share.setStatus(status);
        if (status == GoorooContentShare.Status.Opened) {
            share.setOpenedDate(new Date());
        } else if (status == GoorooContentShare.Status.Read) {
            share.setReadDate(new Date());
        }
    }

    private static <E extends Enum<E>> E enumParam(Call call, String name, Class<E> type) throws Refusal {
        try {
            return Enum.valueOf(type, call.required(name));
        } catch (IllegalArgumentException e) {
            throw new Refusal(400, "Bad " + name + " " + call.param(name));
        }
    }

    private static Date date(String value) throws Refusal {
        try {
            return value == null || value.isEmpty() ? null : new SimpleDateFormat("yyyy-MM-dd").parse(value);
        } catch (ParseException e) {
            throw new Refusal(400, "Bad date " + value + ", expected yyyy-MM-dd");
        }
    }

    private static String xml(String text) {
        return StringEscapeUtils.escapeXml(text);
    }
}
