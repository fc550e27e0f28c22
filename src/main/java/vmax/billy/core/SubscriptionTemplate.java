/*
 * Seeds a catalogue of preset subscription entries, each holding a display name, an opaque ARGB
 * color parsed from a hex string and an icon file name, and writes them to the database in
 * numbered batches. updateDb reads an integer from the private "templates" SharedPreferences file
 * and checks it against each batch number in ascending order. Each batch that is due is built as a
 * list, saved in one transaction through SugarRecord.saveInTx, and only then has its number
 * stored, so later calls skip it. Within this class, entries are built only with the
 * three-argument constructor; the empty constructor serves the ORM when rows are read back.
 */
package vmax.billy.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The class-level suppression also covers members reached only through reflection or from other
 * classes, such as the empty constructor.
 */
@SuppressWarnings("unused")
public class SubscriptionTemplate extends Subscription {

    /**
     * Key, inside the "templates" preferences file, for the highest batch number already written.
     * When the key is absent the read default is 0, meaning no batch yet; 1 means the first batch
     * is in; 2 means both are. A new batch must take the next number and be checked after the
     * existing ones so the ascending order holds.
     */
    private static final String VersionConst = "current_version";

    /**
     * Sugar ORM creates records through a public no-argument constructor when it loads rows and
     * then fills the fields from the columns; without it, saved templates could not be read back.
     */
    @SuppressWarnings("unused")
    public SubscriptionTemplate() {

    }

    /**
     * Builds an unsaved template, and nothing is written until the object reaches saveInTx. Only
     * name, color and icon are set here; every other field inherited from Subscription keeps its
     * declared or Java default value.
     */
    public SubscriptionTemplate(String name, int color, String icon) {
        // Stored verbatim, including spaces, punctuation and non-ASCII letters; nothing here trims
        // the name or checks it for uniqueness.
        this.name = name;
        // A packed ARGB int; every call in updateDb passes the result of Color.parseColor.
        this.color = color;
        // A bare file name string; this class never checks that a file by that name exists.
        this.icon = icon;
    }

    // Seeds the template table in batches; the stored version marks which batches are already saved.
    static void updateDb(Context context) {

        // MODE_PRIVATE limits the file to this app. Within one process the same name returns the
        // same SharedPreferences instance, so the value stored after a batch is visible to the
        // next read at once.
        final SharedPreferences templates = context.getSharedPreferences("templates", Context.MODE_PRIVATE);
        // On a fresh install, or after the app data is cleared, the key is missing and 0 comes
        // back, so both batches run in this call. If the stored value is 1, the first guard fails
        // and only the second batch is inserted. If it is 2, no list is built and no database work
        // happens.
        int current_version = templates.getInt(VersionConst, 0);

        // A strict less-than test per batch lets a device at any earlier version catch up by
        // running each missing batch once, in number order.
        if (current_version < 1) {
            // The list is typed by the base class so that templates, which extend Subscription,
            // fit it. It is rebuilt on each call and holds only new objects with no database id
            // yet, so saving them inserts rows.
            List<Subscription> bulk = new ArrayList<>();
            // Color.parseColor reads "#RRGGBB" and sets full alpha, so "#002663" becomes
            // 0xFF002663: red 0x00, green 0x26, blue 0x63. A malformed string throws
            // IllegalArgumentException here, before any save or version write, so the whole batch
            // would be tried again on the next call.
            bulk.add(new SubscriptionTemplate("AMEX", Color.parseColor("#002663"), "cc-amex.png"));
            // "#000000" parses to 0xFF000000, opaque black. Many entries in both batches share it,
            // and nothing here requires distinct colors.
            bulk.add(new SubscriptionTemplate("Apple Music", Color.parseColor("#000000"), "apple.png"));
            // Characters such as '&' in a name are passed as an ordinary Java string, with no
            // escaping done here.
            bulk.add(new SubscriptionTemplate("AT&T", Color.parseColor("#000000"), "att.png"));
            bulk.add(new SubscriptionTemplate("Basecamp", Color.parseColor("#b6deff"), "basecamp.png"));
            // Hex digits may be upper or lower case: "#1769ff" and "#1769FF" both yield
            // 0xFF1769FF.
            bulk.add(new SubscriptionTemplate("Behance", Color.parseColor("#1769ff"), "behance.png"));
            // The same color value appears again in the second batch under a different name;
            // repeated colors across batches are allowed.
            bulk.add(new SubscriptionTemplate("Bitbucket", Color.parseColor("#205081"), "bitbucket.png"));
            bulk.add(new SubscriptionTemplate("BuySellAds", Color.parseColor("#c90100"), "buysellads.png"));
            bulk.add(new SubscriptionTemplate("CodePen", Color.parseColor("#000000"), "codepen.png"));
            // Icon strings are not normalized. Some carry a "cc-" prefix and others do not, and
            // each is stored exactly as written.
            bulk.add(new SubscriptionTemplate("Diners Club", Color.parseColor("#0069aa"), "cc-diners-club.png"));
            bulk.add(new SubscriptionTemplate("Discover", Color.parseColor("#f07e19"), "cc-discover.png"));
            // Lower-case "#ea4c89" becomes 0xFFEA4C89, the same result the upper-case spelling
            // would give.
            bulk.add(new SubscriptionTemplate("Dribbble", Color.parseColor("#ea4c89"), "dribbble.png"));
            bulk.add(new SubscriptionTemplate("Dropbox", Color.parseColor("#007ee5"), "dropbox.png"));
            bulk.add(new SubscriptionTemplate("JCB", Color.parseColor("#0f4c96"), "cc-jcb.png"));
            bulk.add(new SubscriptionTemplate("LinkedIn", Color.parseColor("#0077b5"), "linkedin.png"));
            bulk.add(new SubscriptionTemplate("MasterCard", Color.parseColor("#ff9900"), "cc-mastercard.png"));
            bulk.add(new SubscriptionTemplate("PayPal", Color.parseColor("#003087"), "cc-paypal.png"));
            bulk.add(new SubscriptionTemplate("Stripe", Color.parseColor("#00afe1"), "cc-stripe.png"));
            bulk.add(new SubscriptionTemplate("Twitch", Color.parseColor("#6441a5"), "twitch.png"));
            bulk.add(new SubscriptionTemplate("VISA", Color.parseColor("#fdbb0a"), "cc-visa.png"));
            bulk.add(new SubscriptionTemplate("DeviantArt", Color.parseColor("#05cc47"), "deviantart.png"));
            bulk.add(new SubscriptionTemplate("ExpeditedSSL", Color.parseColor("#c9c3e6"), "expeditedssl.png"));
            // The icon file name need not match the display name; the two fields are set
            // independently.
            bulk.add(new SubscriptionTemplate("Pocket", Color.parseColor("#ef4056"), "get-pocket.png"));
            // "#999999" becomes 0xFF999999, with equal red, green and blue components.
            bulk.add(new SubscriptionTemplate("GitHub", Color.parseColor("#999999"), "github-square.png"));
            bulk.add(new SubscriptionTemplate("GitLab", Color.parseColor("#fca326"), "git.png"));
            bulk.add(new SubscriptionTemplate("Mixcloud", Color.parseColor("#34495e"), "mixcloud.png"));
            bulk.add(new SubscriptionTemplate("Gratipay", Color.parseColor("#663300"), "gratipay.png"));
            bulk.add(new SubscriptionTemplate("IoxHost", Color.parseColor("#faa829"), "ioxhost.png"));
            bulk.add(new SubscriptionTemplate("LeanPub", Color.parseColor("#000000"), "leanpub.png"));
            // Dots inside a name are kept as is; nothing here parses or validates names.
            bulk.add(new SubscriptionTemplate("Last.fm", Color.parseColor("#d51007"), "lastfm.png"));
            bulk.add(new SubscriptionTemplate("OptinMonster", Color.parseColor("#0d82df"), "optin-monster.png"));
            bulk.add(new SubscriptionTemplate("Pagelines", Color.parseColor("#000000"), "pagelines.png"));
            bulk.add(new SubscriptionTemplate("Scribd", Color.parseColor("#1a7bba"), "scribd.png"));
            bulk.add(new SubscriptionTemplate("Sellsy", Color.parseColor("#0074c8"), "sellsy.png"));
            // A multi-word name is stored with its spaces.
            bulk.add(new SubscriptionTemplate("Shirts In Bulk", Color.parseColor("#e43520"), "shirtsinbulk.png"));
            bulk.add(new SubscriptionTemplate("SimplyBuilt", Color.parseColor("#000000"), "simplybuilt.png"));
            bulk.add(new SubscriptionTemplate("SkyAtlas", Color.parseColor("#00aebc"), "skyatlas.png"));
            bulk.add(new SubscriptionTemplate("Skype", Color.parseColor("#00aff0"), "skype.png"));
            bulk.add(new SubscriptionTemplate("Slack", Color.parseColor("#6ecadc"), "slack.png"));
            bulk.add(new SubscriptionTemplate("SoundCloud", Color.parseColor("#ff8800"), "soundcloud.png"));
            bulk.add(new SubscriptionTemplate("Spotify", Color.parseColor("#2ebd59"), "spotify.png"));
            bulk.add(new SubscriptionTemplate("Trello", Color.parseColor("#0079bf"), "trello.png"));
            // This is the last of the 42 entries in the first batch. An entry added to this block
            // reaches only devices whose stored version is still 0, because any device at 1 or
            // above skips the block.
            bulk.add(new SubscriptionTemplate("YouTube", Color.parseColor("#cd201f"), "youtube.png"));

            // saveInTx writes the whole list in one database transaction rather than one per
            // object, and it runs synchronously on the caller's thread.
            SugarRecord.saveInTx(bulk);
            // The version is written only after the save call returns, so a batch is never marked
            // done before its save was attempted. Swapping the two would let a crash between them
            // skip the batch for good. apply() updates the in-memory map at once and writes to
            // disk in the background.
            templates.edit().putInt(VersionConst, 1).apply();
            // Reads the value back into the local variable so the next guard sees 1 and batch 2
            // runs in the same call. Because apply() has already updated the in-memory map, this
            // returns 1; the default is used only if the key were missing.
            current_version = templates.getInt(VersionConst, 1);
        }
        // True when the stored value is 0 or 1: on a fresh install, right after batch 1 in this
        // same call, or on a device that had only received batch 1.
        if (current_version < 2) {
            // A new list, so none of batch 1's already-saved objects are handed to saveInTx again.
            List<Subscription> bulk = new ArrayList<>();
            // Built the same way as batch 1; "#e50914" parses to 0xFFE50914.
            bulk.add(new SubscriptionTemplate("Netflix", Color.parseColor("#e50914"), "netflix.png"));
            // Upper-case hex here and lower-case hex elsewhere give values of the same form.
            bulk.add(new SubscriptionTemplate("Feedly", Color.parseColor("#2BB34C"), "feedly.png"));
            bulk.add(new SubscriptionTemplate("Evernote", Color.parseColor("#7ac142"), "evernote.png"));
            bulk.add(new SubscriptionTemplate("iCloud", Color.parseColor("#217BF0"), "icloud.png"));
            bulk.add(new SubscriptionTemplate("Google Apps for Work", Color.parseColor("#3E82F7"), "google.png"));
            bulk.add(new SubscriptionTemplate("Audible", Color.parseColor("#F89920"), "audible.png"));
            bulk.add(new SubscriptionTemplate("Squarespace", Color.parseColor("#222222"), "squarespace.png"));
            bulk.add(new SubscriptionTemplate("Wunderlist", Color.parseColor("#2b96f1"), "wunderlist.png"));
            bulk.add(new SubscriptionTemplate("T-Mobile", Color.parseColor("#E50073"), "tmobile.png"));
            bulk.add(new SubscriptionTemplate("Vodafone", Color.parseColor("#e60000"), "vodafone.png"));
            // Short all-capital names are stored exactly as written, with no case change.
            bulk.add(new SubscriptionTemplate("KPN", Color.parseColor("#009901"), "kpn.png"));
            bulk.add(new SubscriptionTemplate("Ziggo", Color.parseColor("#F48D01"), "ziggo.png"));
            bulk.add(new SubscriptionTemplate("Xbox Live", Color.parseColor("#52b043"), "xbox.png"));
            bulk.add(new SubscriptionTemplate("Playstation Plus", Color.parseColor("#002D89"), "psn.png"));
            bulk.add(new SubscriptionTemplate("Instapaper", Color.parseColor("#000000"), "instapaper.png"));
            // "#040204" becomes 0xFF040204, near black but a different int from 0xFF000000, so
            // comparisons by value treat them as separate colors.
            bulk.add(new SubscriptionTemplate("HBO", Color.parseColor("#040204"), "hbo.png"));
            bulk.add(new SubscriptionTemplate("Asana", Color.parseColor("#2E3D55"), "asana.png"));
            bulk.add(new SubscriptionTemplate("Buffer", Color.parseColor("#1C1F22"), "buffer.png"));
            bulk.add(new SubscriptionTemplate("Codecademy", Color.parseColor("#204056"), "codecademy.png"));
            bulk.add(new SubscriptionTemplate("Droplr", Color.parseColor("#5654a4"), "droplr.png"));
            bulk.add(new SubscriptionTemplate("CloudApp", Color.parseColor("#313A49"), "cloudapp.png"));
            bulk.add(new SubscriptionTemplate("JumpShare", Color.parseColor("#49A4E1"), "jumpshare.png"));
            bulk.add(new SubscriptionTemplate("MailChimp", Color.parseColor("#6DC5DC"), "mailchimp.png"));
            bulk.add(new SubscriptionTemplate("Microsoft Office", Color.parseColor("#ea3e23"), "microsoftoffice.png"));
            bulk.add(new SubscriptionTemplate("Mixpanel", Color.parseColor("#a086d3"), "mixpanel.png"));
            bulk.add(new SubscriptionTemplate("Salesforce", Color.parseColor("#0092DA"), "salesforce.png"));
            bulk.add(new SubscriptionTemplate("Shopify", Color.parseColor("#96bf48"), "shopify.png"));
            bulk.add(new SubscriptionTemplate("Strava", Color.parseColor("#fc4c02"), "strava.png"));
            bulk.add(new SubscriptionTemplate("Typekit", Color.parseColor("#97D000"), "typekit.png"));
            bulk.add(new SubscriptionTemplate("Verizon", Color.parseColor("#ff0000"), "verizon.png"));
            bulk.add(new SubscriptionTemplate("Vimeo", Color.parseColor("#17272E"), "vimeo.png"));
            bulk.add(new SubscriptionTemplate("Zendesk", Color.parseColor("#78a300"), "zendesk.png"));
            bulk.add(new SubscriptionTemplate("Rabobank", Color.parseColor("#000099"), "rabobank.png"));
            bulk.add(new SubscriptionTemplate("ING", Color.parseColor("#FF6900"), "ing.png"));
            bulk.add(new SubscriptionTemplate("ABN Amro", Color.parseColor("#019286"), "abnamro.png"));
            bulk.add(new SubscriptionTemplate("Menzis", Color.parseColor("#19457C"), "menzis.png"));
            bulk.add(new SubscriptionTemplate("Inshared", Color.parseColor("#F173AC"), "inshared.png"));
            bulk.add(new SubscriptionTemplate("Nuon", Color.parseColor("#632E82"), "nuon.png"));
            bulk.add(new SubscriptionTemplate("CZ", Color.parseColor("#C3003C"), "cz.png"));
            bulk.add(new SubscriptionTemplate("Marvel", Color.parseColor("#1FB6FF"), "marvel.png"));
            bulk.add(new SubscriptionTemplate("Iconfinder", Color.parseColor("#181A1D"), "iconfinder.png"));
            bulk.add(new SubscriptionTemplate("Intercom", Color.parseColor("#1F8DED"), "intercom.png"));
            bulk.add(new SubscriptionTemplate("CJP", Color.parseColor("#010202"), "cjp.png"));
            bulk.add(new SubscriptionTemplate("Cineville", Color.parseColor("#231F20"), "cineville.png"));
            // The name contains a non-ASCII letter. The source must be compiled with an encoding
            // that keeps it, or the stored string will differ.
            bulk.add(new SubscriptionTemplate("Pathé", Color.parseColor("#FFC426"), "pathe.png"));
            // "#231F20" is shared by several entries in this batch; duplicate colors are allowed.
            bulk.add(new SubscriptionTemplate("Tele2", Color.parseColor("#231F20"), "tele2.png"));
            bulk.add(new SubscriptionTemplate("Timely", Color.parseColor("#223343"), "timely.png"));
            bulk.add(new SubscriptionTemplate("CloudUp", Color.parseColor("#EF6C5E"), "cloudup.png"));
            bulk.add(new SubscriptionTemplate("IZA", Color.parseColor("#B8292F"), "iza.png"));
            bulk.add(new SubscriptionTemplate("Centraal Beheer", Color.parseColor("#00B332"), "centraalbeheer.png"));
            bulk.add(new SubscriptionTemplate("YNAB", Color.parseColor("#13323D"), "ynab.png"));
            bulk.add(new SubscriptionTemplate("Antagonist", Color.parseColor("#002157"), "antagonist.png"));
            bulk.add(new SubscriptionTemplate("XS4ALL", Color.parseColor("#FFC300"), "xs4all.png"));
            bulk.add(new SubscriptionTemplate("OV-chipkaart", Color.parseColor("#E6017E"), "ovchipkaart.png"));
            bulk.add(new SubscriptionTemplate("Zilveren Kruis", Color.parseColor("#0068BD"), "zilverenkruis.png"));
            bulk.add(new SubscriptionTemplate("EON", Color.parseColor("#FF3601"), "eon.png"));
            bulk.add(new SubscriptionTemplate("Albert Heijn", Color.parseColor("#179EDA"), "albertheijn.png"));
            bulk.add(new SubscriptionTemplate("Campaign Monitor", Color.parseColor("#19a9e5"), "campaignmonitor.png"));
            bulk.add(new SubscriptionTemplate("Eneco", Color.parseColor("#C60E4D"), "eneco.png"));
            bulk.add(new SubscriptionTemplate("Essent", Color.parseColor("#E60267"), "essent.png"));
            bulk.add(new SubscriptionTemplate("ANWB", Color.parseColor("#003D86"), "anwb.png"));
            bulk.add(new SubscriptionTemplate("Hulu", Color.parseColor("#64B850"), "hulu.png"));
            bulk.add(new SubscriptionTemplate("Volkskrant", Color.parseColor("#231F20"), "volkskrant.png"));
            bulk.add(new SubscriptionTemplate("Telegraaf", Color.parseColor("#000000"), "telegraaf.png"));
            bulk.add(new SubscriptionTemplate("Algemeen Dagblad", Color.parseColor("#D10019"), "algemeendagblad.png"));
            bulk.add(new SubscriptionTemplate("Brabants Dagblad", Color.parseColor("#D20024"), "brabantsdagblad.png"));
            bulk.add(new SubscriptionTemplate("Hema", Color.parseColor("#E4191D"), "hema.png"));
            bulk.add(new SubscriptionTemplate("Hello Fresh", Color.parseColor("#98CE20"), "hellofresh.png"));
            bulk.add(new SubscriptionTemplate("Creative Cloud", Color.parseColor("#D61303"), "creativecloud.png"));
            bulk.add(new SubscriptionTemplate("NS", Color.parseColor("#003082"), "ns.png"));
            bulk.add(new SubscriptionTemplate("Treehouse", Color.parseColor("#6CBD69"), "treehouse.png"));
            // A name may begin with digits; the constructor does not inspect its content.
            bulk.add(new SubscriptionTemplate("500PX", Color.parseColor("#0097E8"), "500px.png"));
            // Another entry later in this batch uses the same color value 0xFFFF9A00; colors are
            // not required to be unique.
            bulk.add(new SubscriptionTemplate("Amazon", Color.parseColor("#FF9A00"), "amazon.png"));
            bulk.add(new SubscriptionTemplate("Flickr", Color.parseColor("#005FDF"), "flickr.png"));
            bulk.add(new SubscriptionTemplate("Invision", Color.parseColor("#FF2E63"), "invision.png"));
            bulk.add(new SubscriptionTemplate("Revue", Color.parseColor("#E56217"), "revue.png"));
            bulk.add(new SubscriptionTemplate("Framer", Color.parseColor("#28AFFA"), "framer.png"));
            bulk.add(new SubscriptionTemplate("Digital Ocean", Color.parseColor("#3090E7"), "digitalocean.png"));
            bulk.add(new SubscriptionTemplate("Media Temple", Color.parseColor("#1C1C1E"), "mediatemple.png"));
            bulk.add(new SubscriptionTemplate("Zapier", Color.parseColor("#ff4a00"), "zapier.png"));
            // Reuses the color of an entry from batch 1; the two rows differ only in name and
            // icon.
            bulk.add(new SubscriptionTemplate("JIRA", Color.parseColor("#205081"), "jira.png"));
            bulk.add(new SubscriptionTemplate("Moneybird", Color.parseColor("#3391F0"), "moneybird.png"));
            bulk.add(new SubscriptionTemplate("Tinder", Color.parseColor("#FF6C6C"), "tinder.png"));
            bulk.add(new SubscriptionTemplate("Todoist", Color.parseColor("#E44332"), "todoist.png"));
            bulk.add(new SubscriptionTemplate("EA Access", Color.parseColor("#0187C8"), "ea.png"));
            bulk.add(new SubscriptionTemplate("Google Drive", Color.parseColor("#0CA960"), "googledrive.png"));
            bulk.add(new SubscriptionTemplate("Google Photos", Color.parseColor("#4386F4"), "googlephotos.png"));
            bulk.add(new SubscriptionTemplate("Lightspeed", Color.parseColor("#ED5053"), "lightspeed.png"));
            bulk.add(new SubscriptionTemplate("Microsoft OneDrive", Color.parseColor("#1074C3"), "onedrive.png"));
            bulk.add(new SubscriptionTemplate("FoxSports", Color.parseColor("#093A80"), "foxsports.png"));
            bulk.add(new SubscriptionTemplate("Stack", Color.parseColor("#5550E5"), "stack.png"));
            bulk.add(new SubscriptionTemplate("Exposure", Color.parseColor("#111111"), "exposure.png"));
            bulk.add(new SubscriptionTemplate("Telfort", Color.parseColor("#373996"), "telfort.png"));
            bulk.add(new SubscriptionTemplate("FBTO", Color.parseColor("#004694"), "fbto.png"));
            bulk.add(new SubscriptionTemplate("Heroku", Color.parseColor("#5F2FA8"), "heroku.png"));
            bulk.add(new SubscriptionTemplate("TextExpander", Color.parseColor("#F89A2B"), "textexpander.png"));
            bulk.add(new SubscriptionTemplate("Runkeeper", Color.parseColor("#2DC9D7"), "runkeeper.png"));
            bulk.add(new SubscriptionTemplate("Feedbin", Color.parseColor("#212325"), "feedbin.png"));
            bulk.add(new SubscriptionTemplate("GoDaddy", Color.parseColor("#77C043"), "godaddy.png"));
            bulk.add(new SubscriptionTemplate("Jukely", Color.parseColor("#9B02FF"), "jukely.png"));
            bulk.add(new SubscriptionTemplate("Overcast", Color.parseColor("#FC7E0F"), "overcast.png"));
            bulk.add(new SubscriptionTemplate("Three", Color.parseColor("#000000"), "three.png"));
            bulk.add(new SubscriptionTemplate("FitInn", Color.parseColor("#FFD500"), "fitinn.png"));
            bulk.add(new SubscriptionTemplate("Interpolis", Color.parseColor("#00A1A7"), "interpolis.png"));
            bulk.add(new SubscriptionTemplate("Hartstichting", Color.parseColor("#DF241F"), "hartstichting.png"));
            bulk.add(new SubscriptionTemplate("Artsen zonder Grenzen", Color.parseColor("#FF0000"), "azg.png"));
            bulk.add(new SubscriptionTemplate("ASN", Color.parseColor("#CC0001"), "asn.png"));
            bulk.add(new SubscriptionTemplate("Ditzo", Color.parseColor("#0099D5"), "ditzo.png"));
            bulk.add(new SubscriptionTemplate("VGZ", Color.parseColor("#009d30"), "vgz.png"));
            bulk.add(new SubscriptionTemplate("Nationale Nederlanden", Color.parseColor("#EA650D"), "nn.png"));
            bulk.add(new SubscriptionTemplate("Pearle", Color.parseColor("#009878"), "pearle.png"));
            bulk.add(new SubscriptionTemplate("Evides", Color.parseColor("#3CBECF"), "evides.png"));
            bulk.add(new SubscriptionTemplate("Unigarant", Color.parseColor("#00ADEF"), "unigarant.png"));
            bulk.add(new SubscriptionTemplate("Delta Lloyd", Color.parseColor("#009FDA"), "deltalloyd.png"));
            bulk.add(new SubscriptionTemplate("Aegon", Color.parseColor("#3395D3"), "aegon.png"));
            bulk.add(new SubscriptionTemplate("SNS", Color.parseColor("#562772"), "sns.png"));
            bulk.add(new SubscriptionTemplate("WWF", Color.parseColor("#1A1A18"), "wwf.png"));
            bulk.add(new SubscriptionTemplate("Backblaze", Color.parseColor("#D2202F"), "backblaze.png"));
            bulk.add(new SubscriptionTemplate("EE", Color.parseColor("#009D9C"), "ee.png"));
            bulk.add(new SubscriptionTemplate("Online.net", Color.parseColor("#0B97D2"), "online.png"));
            bulk.add(new SubscriptionTemplate("Scaleway", Color.parseColor("#50285F"), "scaleway.png"));
            bulk.add(new SubscriptionTemplate("OVH", Color.parseColor("#18406B"), "ovh.png"));
            bulk.add(new SubscriptionTemplate("Fastmail", Color.parseColor("#44557E"), "fastmail.png"));
            bulk.add(new SubscriptionTemplate("Dashlane", Color.parseColor("#157E93"), "dashlane.png"));
            // The name starts with a digit while the icon string does not; the two values are
            // unrelated.
            bulk.add(new SubscriptionTemplate("1Password", Color.parseColor("#1A8CFF"), "password.png"));
            bulk.add(new SubscriptionTemplate("Tripit", Color.parseColor("#0782C5"), "tripit.png"));
            bulk.add(new SubscriptionTemplate("Lumosity", Color.parseColor("#F1693C"), "lumosity.png"));
            bulk.add(new SubscriptionTemplate("New York Times", Color.parseColor("#000000"), "nyt.png"));
            bulk.add(new SubscriptionTemplate("Wall Street Journal", Color.parseColor("#000000"), "wsj.png"));
            bulk.add(new SubscriptionTemplate("Pandora", Color.parseColor("#015486"), "pandora.png"));
            bulk.add(new SubscriptionTemplate("WWE Network", Color.parseColor("#F80300"), "wwe.png"));
            bulk.add(new SubscriptionTemplate("Plex", Color.parseColor("#F68920"), "plex.png"));
            bulk.add(new SubscriptionTemplate("Namecheap", Color.parseColor("#EA5D0D"), "namecheap.png"));
            bulk.add(new SubscriptionTemplate("Videoland", Color.parseColor("#E5032F"), "videoland.png"));
            bulk.add(new SubscriptionTemplate("GiffGaff", Color.parseColor("#000000"), "giffgaff.png"));
            // Another entry later in this batch points to the same icon file; icon strings need
            // not be unique.
            bulk.add(new SubscriptionTemplate("Virgin Mobile", Color.parseColor("#ED1C24"), "virgin.png"));
            bulk.add(new SubscriptionTemplate("O2", Color.parseColor("#022B5A"), "o2.png"));
            bulk.add(new SubscriptionTemplate("Tesco Mobile", Color.parseColor("#2380C4"), "tescomobile.png"));
            bulk.add(new SubscriptionTemplate("Auth0", Color.parseColor("#EB5323"), "auth0.png"));
            bulk.add(new SubscriptionTemplate("Dreamhost", Color.parseColor("#1F3244"), "dreamhost.png"));
            bulk.add(new SubscriptionTemplate("Harvest", Color.parseColor("#F36C00"), "harvest.png"));
            bulk.add(new SubscriptionTemplate("Citi", Color.parseColor("#003B71"), "citi.png"));
            bulk.add(new SubscriptionTemplate("Patreon", Color.parseColor("#E6461A"), "patreon.png"));
            bulk.add(new SubscriptionTemplate("Help Scout", Color.parseColor("#2A4258"), "helpscout.png"));
            bulk.add(new SubscriptionTemplate("Gyroscope", Color.parseColor("#141C24"), "gyroscope.png"));
            bulk.add(new SubscriptionTemplate("Sky", Color.parseColor("#0073C5"), "sky.png"));
            bulk.add(new SubscriptionTemplate("NHS", Color.parseColor("#0064B8"), "nhs.png"));
            bulk.add(new SubscriptionTemplate("Barclays", Color.parseColor("#00AEF0"), "barclays.png"));
            bulk.add(new SubscriptionTemplate("Scottish Power", Color.parseColor("#689217"), "scottishpower.png"));
            bulk.add(new SubscriptionTemplate("Affinity Water", Color.parseColor("#009BD9"), "affinitywater.png"));
            // The trailing period is part of the stored name. "#010000" becomes 0xFF010000, one
            // step of red above pure black.
            bulk.add(new SubscriptionTemplate("Linda.", Color.parseColor("#010000"), "linda.png"));
            // Same color as the entry just above; consecutive entries may share a value.
            bulk.add(new SubscriptionTemplate("Deezer", Color.parseColor("#010000"), "deezer.png"));
            bulk.add(new SubscriptionTemplate("Google Play Music", Color.parseColor("#F45731"), "googleplaymusic.png"));
            bulk.add(new SubscriptionTemplate("Bank of America", Color.parseColor("#1A4F90"), "bankofamerica.png"));
            // "#FF9900" becomes 0xFFFF9900, which differs from 0xFFFF9A00 used by other entries
            // only in the green byte, 0x99 against 0x9A.
            bulk.add(new SubscriptionTemplate("Amazon AWS", Color.parseColor("#FF9900"), "amazonaws.png"));
            bulk.add(new SubscriptionTemplate("Google Domains", Color.parseColor("#FFCF3F"), "googledomains.png"));
            bulk.add(new SubscriptionTemplate("Starz", Color.parseColor("#000000"), "starz.png"));
            bulk.add(new SubscriptionTemplate("Viaplay", Color.parseColor("#D42E50"), "viaplay.png"));
            bulk.add(new SubscriptionTemplate("Cox", Color.parseColor("#385EAA"), "cox.png"));
            bulk.add(new SubscriptionTemplate("Bear", Color.parseColor("#CE5654"), "bear.png"));
            bulk.add(new SubscriptionTemplate("Pinboard", Color.parseColor("#001DF5"), "pinboard.png"));
            bulk.add(new SubscriptionTemplate("Cloak", Color.parseColor("#4686B4"), "cloak.png"));
            bulk.add(new SubscriptionTemplate("Setapp", Color.parseColor("#7175DD"), "setapp.png"));
            // Shares its icon file with an earlier entry in this batch; each is still a separate
            // row because the objects are separate.
            bulk.add(new SubscriptionTemplate("Virgin Media", Color.parseColor("#DB2F20"), "virgin.png"));
            bulk.add(new SubscriptionTemplate("Loot Crate", Color.parseColor("#1E1E1E"), "lootcrate.png"));
            bulk.add(new SubscriptionTemplate("My Geek Box", Color.parseColor("#2D65AC"), "mygeekbox.png"));
            bulk.add(new SubscriptionTemplate("Boxcryptor", Color.parseColor("#4DAF76"), "boxcryptor.png"));
            bulk.add(new SubscriptionTemplate("Orange", Color.parseColor("#FF7900"), "orange.png"));
            bulk.add(new SubscriptionTemplate("Runtastic", Color.parseColor("#307BF6"), "runtastic.png"));
            bulk.add(new SubscriptionTemplate("Bookmate", Color.parseColor("#987863"), "bookmate.png"));
            bulk.add(new SubscriptionTemplate("Ocado", Color.parseColor("#B3B941"), "ocado.png"));
            // Parentheses are kept in the stored name.
            bulk.add(new SubscriptionTemplate("BT (British Telecom)", Color.parseColor("#284593"), "bt.png"));
            bulk.add(new SubscriptionTemplate("Match.com", Color.parseColor("#3676CB"), "matchdotcom.png"));
            bulk.add(new SubscriptionTemplate("Chase", Color.parseColor("#357AC4"), "chase.png"));
            bulk.add(new SubscriptionTemplate("Cancer Research UK", Color.parseColor("#290D85"), "cancerresearchuk.png"));
            bulk.add(new SubscriptionTemplate("Firebase", Color.parseColor("#F8CD53"), "firebase.png"));
            bulk.add(new SubscriptionTemplate("The National Lottery", Color.parseColor("#336FF6"), "thenationallottery.png"));
            bulk.add(new SubscriptionTemplate("Hootsuite", Color.parseColor("#212121"), "hootsuite.png"));
            bulk.add(new SubscriptionTemplate("ExpressVPN", Color.parseColor("#B93634"), "expressvpn.png"));
            bulk.add(new SubscriptionTemplate("MacStories", Color.parseColor("#A3241D"), "macstories.png"));
            bulk.add(new SubscriptionTemplate("Pushbullet", Color.parseColor("#66B06E"), "pushbullet.png"));
            bulk.add(new SubscriptionTemplate("Tidal", Color.parseColor("#000000"), "tidal.png"));
            bulk.add(new SubscriptionTemplate("LastPass", Color.parseColor("#C43D32"), "lastpass.png"));
            bulk.add(new SubscriptionTemplate("Xfinity", Color.parseColor("#171717"), "xfinity.png"));
            bulk.add(new SubscriptionTemplate("RescueTime", Color.parseColor("#B44637"), "rescuetime.png"));
            bulk.add(new SubscriptionTemplate("Greenpeace", Color.parseColor("#7FC940"), "greenpeace.png"));
            bulk.add(new SubscriptionTemplate("Headspace", Color.parseColor("#E68344"), "headspace.png"));
            bulk.add(new SubscriptionTemplate("Graze", Color.parseColor("#5C381A"), "graze.png"));
            bulk.add(new SubscriptionTemplate("Red Cross", Color.parseColor("#D33A27"), "redcross.png"));
            bulk.add(new SubscriptionTemplate("Ebay", Color.parseColor("#D3433F"), "ebay.png"));
            bulk.add(new SubscriptionTemplate("Put.io", Color.parseColor("#161617"), "putdotio.png"));
            bulk.add(new SubscriptionTemplate("Comcast", Color.parseColor("#000000"), "comcast.png"));
            // A lower-case name is stored without any change of case.
            bulk.add(new SubscriptionTemplate("hover", Color.parseColor("#5FB497"), "hover.png"));
            bulk.add(new SubscriptionTemplate("Windows", Color.parseColor("#3078CF"), "windows.png"));
            bulk.add(new SubscriptionTemplate("Trakt", Color.parseColor("#DB3832"), "trakt.png"));
            bulk.add(new SubscriptionTemplate("Private Internet Access", Color.parseColor("#68B457"), "privateinternetaccess.png"));
            bulk.add(new SubscriptionTemplate("Sketch", Color.parseColor("#FDAB00"), "sketch.png"));
            bulk.add(new SubscriptionTemplate("National Geographic", Color.parseColor("#FFD700"), "ngc.png"));
            bulk.add(new SubscriptionTemplate("iTunes Match", Color.parseColor("#545454"), "itunesmatch.png"));
            bulk.add(new SubscriptionTemplate("Sleep Cycle", Color.parseColor("#FF7C00"), "sleepcycle.png"));
            bulk.add(new SubscriptionTemplate("Amazon Prime", Color.parseColor("#FF9A00"), "amazonprime.png"));
            bulk.add(new SubscriptionTemplate("ASOS", Color.parseColor("#040404"), "asos.png"));
            bulk.add(new SubscriptionTemplate("Audi", Color.parseColor("#E21D38"), "audi.png"));
            bulk.add(new SubscriptionTemplate("Lynda", Color.parseColor("#FFB900"), "lynda.png"));
            // Uses the same icon file and color as an entry in batch 1 under a different name, so
            // it is inserted as a separate row.
            bulk.add(new SubscriptionTemplate("Apple Developer Program", Color.parseColor("#000000"), "apple.png"));
            bulk.add(new SubscriptionTemplate("Blizzard Entertainment", Color.parseColor("#0566B0"), "blizzardentertainment.png"));
            bulk.add(new SubscriptionTemplate("LX Gesetze", Color.parseColor("#FF5500"), "gesetze.png"));
            bulk.add(new SubscriptionTemplate("TeuxDeux", Color.parseColor("#f41d12"), "teuxdeux.png"));
            bulk.add(new SubscriptionTemplate("CrashPlan", Color.parseColor("#7ab700"), "crashplan.png"));
            bulk.add(new SubscriptionTemplate("Fasthosts", Color.parseColor("#0099ff"), "fasthosts.png"));
            bulk.add(new SubscriptionTemplate("Thames Water", Color.parseColor("#009fdf"), "thameswater.png"));
            bulk.add(new SubscriptionTemplate("Aviva Insurance", Color.parseColor("#004fb6"), "aviva.png"));
            bulk.add(new SubscriptionTemplate("Notion", Color.parseColor("#414141"), "notion.png"));
            bulk.add(new SubscriptionTemplate("KIN Calendar", Color.parseColor("#DD4B39"), "kincalendar.png"));
            bulk.add(new SubscriptionTemplate("Medium", Color.parseColor("#00AB6C"), "medium.png"));
            bulk.add(new SubscriptionTemplate("Blendle", Color.parseColor("#FF6255"), "blendle.png"));
            bulk.add(new SubscriptionTemplate("Bluehost", Color.parseColor("#3575D3"), "bluehost.png"));
            bulk.add(new SubscriptionTemplate("Grouvee", Color.parseColor("#EF9E39"), "grouvee.png"));
            // "#BED6D2" becomes 0xFFBED6D2. Alpha is still forced to 0xFF, since the six-digit
            // form carries no alpha.
            bulk.add(new SubscriptionTemplate("Curology", Color.parseColor("#BED6D2"), "curology.png"));
            bulk.add(new SubscriptionTemplate("Care of", Color.parseColor("#E06253"), "careof.png"));
            bulk.add(new SubscriptionTemplate("Pure Gym", Color.parseColor("#00999E"), "puregym.png"));
            // Both the name and the icon string begin with digits; neither is checked.
            bulk.add(new SubscriptionTemplate("123 Reg", Color.parseColor("#0093D1"), "123reg.png"));
            bulk.add(new SubscriptionTemplate("Oyster Card", Color.parseColor("#233588"), "oyster.png"));
            bulk.add(new SubscriptionTemplate("WiseStamp", Color.parseColor("#1CB7EB"), "wisestamp.png"));
            bulk.add(new SubscriptionTemplate("TunnelBear", Color.parseColor("#A4814D"), "tunnelbear.png"));
            bulk.add(new SubscriptionTemplate("iTunes Store", Color.parseColor("#CC54CF"), "itunes.png"));
            bulk.add(new SubscriptionTemplate("The Washington Post", Color.parseColor("#0A0A0A"), "thewashingtonpost.png"));
            bulk.add(new SubscriptionTemplate("Reddit", Color.parseColor("#FF4500"), "reddit.png"));
            bulk.add(new SubscriptionTemplate("N26", Color.parseColor("#3BCDD6"), "n26.png"));
            bulk.add(new SubscriptionTemplate("Revolut", Color.parseColor("#0CB3E7"), "revolut.png"));
            bulk.add(new SubscriptionTemplate("Hostinger", Color.parseColor("#6747C7"), "hostinger.png"));
            bulk.add(new SubscriptionTemplate("Apple App Store", Color.parseColor("#1D9BF6"), "appstore.png"));
            bulk.add(new SubscriptionTemplate("JetBrains", Color.parseColor("#F37940"), "jetbrains.png"));
            bulk.add(new SubscriptionTemplate("Crunchyroll", Color.parseColor("#F78B24"), "crunchyroll.png"));
            bulk.add(new SubscriptionTemplate("Minecraft Realms", Color.parseColor("#156C00"), "minecraft.png"));
            bulk.add(new SubscriptionTemplate("Ulysses", Color.parseColor("#FFCD00"), "ulyssesapp.png"));
            bulk.add(new SubscriptionTemplate("COC", Color.parseColor("#1F99D5"), "coc.png"));
            bulk.add(new SubscriptionTemplate("GroenLinks", Color.parseColor("#D91F43"), "groenlinks.png"));
            bulk.add(new SubscriptionTemplate("Klaverblad Verzekeringen", Color.parseColor("#31765B"), "klaverbladverzekeringen.png"));
            bulk.add(new SubscriptionTemplate("Linode", Color.parseColor("#3CB878"), "linode.png"));
            bulk.add(new SubscriptionTemplate("Telenet", Color.parseColor("#FFC420"), "telenet.png"));
            bulk.add(new SubscriptionTemplate("Proximus", Color.parseColor("#5C2D91"), "proximus.png"));
            bulk.add(new SubscriptionTemplate("Mobile Vikings", Color.parseColor("#CD0300"), "mobilevikings.png"));
            bulk.add(new SubscriptionTemplate("VSCO X", Color.parseColor("#000000"), "vscox.png"));
            bulk.add(new SubscriptionTemplate("CloudFlare", Color.parseColor("#F4811F"), "cloudflare.png"));
            bulk.add(new SubscriptionTemplate("AnyList", Color.parseColor("#17A2E0"), "anylist.png"));
            bulk.add(new SubscriptionTemplate("Bell", Color.parseColor("#00549A"), "bell.png"));
            bulk.add(new SubscriptionTemplate("Telus", Color.parseColor("#4B286D"), "telus.png"));
            bulk.add(new SubscriptionTemplate("Parallels", Color.parseColor("#D92231"), "parallels.png"));
            bulk.add(new SubscriptionTemplate("Nest", Color.parseColor("#57C0E4"), "nest.png"));
            // Hyphens in names are stored as written.
            bulk.add(new SubscriptionTemplate("24-Hours Fitness", Color.parseColor("#DB4133"), "24hoursfitness.png"));
            bulk.add(new SubscriptionTemplate("News Blur", Color.parseColor("#B76837"), "newsblur.png"));
            bulk.add(new SubscriptionTemplate("Parcel", Color.parseColor("#D28B5E"), "parcel.png"));
            bulk.add(new SubscriptionTemplate("Adobe XD", Color.parseColor("#EB44BD"), "adobexd.png"));
            bulk.add(new SubscriptionTemplate("Rogers", Color.parseColor("#D03444"), "rogers.png"));
            bulk.add(new SubscriptionTemplate("Envato", Color.parseColor("#82B541"), "envato.png"));
            bulk.add(new SubscriptionTemplate("Inoreader", Color.parseColor("#4CA1D8"), "inoreader.png"));
            bulk.add(new SubscriptionTemplate("Ooma", Color.parseColor("#005581"), "ooma.png"));
            bulk.add(new SubscriptionTemplate("Sprint", Color.parseColor("#FFDD05"), "sprint.png"));
            bulk.add(new SubscriptionTemplate("Fortis BC", Color.parseColor("#FADB6C"), "fortisbc.png"));
            bulk.add(new SubscriptionTemplate("BC Hydro", Color.parseColor("#2EBD59"), "bchydro.png"));
            bulk.add(new SubscriptionTemplate("Movistar", Color.parseColor("#2AA9D3"), "movistar.png"));
            bulk.add(new SubscriptionTemplate("Blinkist", Color.parseColor("#2DDE80"), "blinkist.png"));
            // This is the last of the 264 entries in batch 2. An entry added here reaches only
            // devices whose stored version is below 2; devices already at 2 need a new block with
            // the next number.
            bulk.add(new SubscriptionTemplate("Mijndomein", Color.parseColor("#6B2FAD"), "mijndomein.png"));

            // Commits all 264 inserts in one transaction. On a fresh install this is the second
            // transaction of the call, after batch 1's.
            SugarRecord.saveInTx(bulk);
            // As with batch 1, the number is stored only after the save call, so a failure before
            // this line leaves the batch due for the next call.
            templates.edit().putInt(VersionConst, 2).apply();
            // Keeps the local variable in step with the stored value. A batch 3 block added below
            // would follow the same pattern with a "< 3" guard and putInt 3, so it runs once
            // unless the preferences are cleared.
            current_version = templates.getInt(VersionConst, 2);
        }
    }

}
