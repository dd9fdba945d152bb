/*
 * Declares the content-provider contract for the browser database: one base content URI, a URI per
 * table made by appending a path segment to it, and the column names, sort clauses and projections
 * that callers pass to ContentResolver. Column names live in package-private interfaces that the
 * public table classes implement, so callers reach them through the table class, for example
 * HistoryTable.url. Several table classes also carry int constants equal to positions in their
 * projection arrays, which lets cursor code read columns by index. Nothing here holds state beyond
 * these constants.
 */
package app.bookmarks;

import android.net.Uri;

public class BrowserContract {

    /**
     * Provider authority; every table URI below derives from it, so changing it moves all tables
     * together.
     */
    public static final String authority = "com.lornelio.browser.db.provider";
    public static final String limitParam = "limit";
    public static final Uri contentUri = Uri.parse("content://" + authority);

    /**
     * Columns shared by most tables; interface fields are implicitly public static final, so
     * implementing classes inherit them as constants.
     */
    interface CommonColumns {
        String id = "_id";
        String url = "url";
        String title = "title";
        String created = "created";
    }

    interface FaviconColumns {
        String favicon = "favicon";
        String thumbnail = "thumbnail";
        String touchIcon = "touch_icon";
        String logo = "logo";
    }

    /**
     * Type codes stored in the type column of UserInputHistoryTable. UserInputHistory treats
     * typeZero as all types when reading, de-duplicates typeZero rows by url and typeOne rows by
     * title, and SearchHistory.clearSearches removes typeOne rows.
     */
    public interface TypeCodes {
        int noneType = -1;
        int typeZero = 0;
        int typeOne = 1;
        int typeTwo = 2;
        int typeThree = 3;
        int typeFour = 4;
        int typeFive = 5;
        int typeSix = 6;
        int typeSeven = 7;
        int typeEight = 8;
        int typeNine = 9;
        int typeTen = 10;
        int typeEleven = 11;
        int typeTwelve = 12;
    }

    interface HistoryExtraColumns {
        String visits = "visits";
        String type = "type";
        String titleIsUrl = "title_is_url";
        String newsItemId = "news_item_id";
        String newsReqId = "news_req_id";
        String newsChannel = "news_channel";

        int zero = 0;
        int one = 1;

    }

    /**
     * Repeats visits, type, titleIsUrl and logo from HistoryExtraColumns and FaviconColumns. A
     * class implementing this together with either of those would make unqualified references to
     * the repeated names ambiguous, so FrequentVisitTable implements only this and CommonColumns.
     */
    interface FrequentVisitColumns {
        String logo = "logo";
        String visits = "visits";
        String type = "type";
        String pinedPosition = "pined_position";
        String titleIsUrl = "title_is_url";
        String aModule = "a_module";
        String aCode = "a_code";
        String asUrl = "as_url";
        String bgColor = "bg_color";
        String titleColor = "title_color";
        String isShow = "is_show";
        String position = "position";

        String plug = "plug";
        String itemType = "item_type";
        String parentCreateTime = "parent_create_time";

        int zero = 0;
        int one = 1;
        int minusOne = -1;

        int zeroAlt = 0;
        int oneAlt = 1;

        int zeroAlt2 = 0;
        int oneAlt2 = 1;
        int minusOneAlt = -1;
    }

    public static final class FullHistoryTable implements CommonColumns{
        public static final Uri contentUri = Uri.withAppendedPath(BrowserContract.contentUri, "fullhistory");
    }

    /**
     * Exposes the common, history-extra and favicon column names under one URI, plus its own
     * bookmark column.
     */
    public static final class CombinedBookmarkTable implements CommonColumns,
            HistoryExtraColumns, FaviconColumns {
        public static final Uri contentUri = Uri.withAppendedPath(BrowserContract.contentUri, "combined");

        public static final String bookmark = "bookmark";

    }

    interface FrequentColumns {
        String weight = "weight";
        String img = "img";
    }

    /* 常去的网页 */
    @Deprecated
    public static final class FrequentTable implements CommonColumns, FrequentColumns {
        public static final Uri contentUri = Uri.withAppendedPath(BrowserContract.contentUri, "frequent");
    }

    /* 常去的网页 */
    public static final class FrequentVisitTable implements CommonColumns, FrequentVisitColumns {
        public static final int zero2 = 0;
        public static final int one2 = 1;
        public static final int two = 2;
        public static final int three = 3;
        public static final int four = 4;
        public static final int five = 5;
        public static final int six = 6;
        public static final int seven = 7;
        public static final int eight = 8;
        public static final int nine = 9;
        public static final int ten = 10;
        public static final int eleven = 11;
        public static final int twelve = 12;

        public static final int thirteen = 13;
        public static final int fourteen = 14;
        public static final int fifteen = 15;
        public static final int sixteen = 16;
        public static final int seventeen = 17;
        public static final int eighteen = 18;

        /**
         * Sort clause ordering rows by the position column, highest first.
         */
        public static final String positionOrder = "position desc ";

        public static final Uri contentUri = Uri.withAppendedPath(BrowserContract.contentUri, "frequent_visit");
    }

    /* 常去的网页 */
    public static final class FrequentVisitTwoTable implements CommonColumns,
            HistoryExtraColumns, FaviconColumns{

        public static final Uri contentUri = Uri.withAppendedPath(BrowserContract.contentUri, "frequent_visit_two");
    }

    /* 输入记录 url与title配对 */
    public static final class UserInputHistoryTable implements CommonColumns {
        public static final Uri contentUri = Uri.withAppendedPath(BrowserContract.contentUri, "user_input_history");
        /**
         * Declared directly because this table does not implement HistoryExtraColumns; the values
         * stored in it come from TypeCodes.
         */
        public static final String type = "type";
    }

    /* 缓存记录url */
    public static final class UrlInfoTable implements CommonColumns {
        public static final String rootDomain = "root_domain";
        public static final Uri contentUri = Uri.withAppendedPath(BrowserContract.contentUri, "url_info");

        public static final String logoUrl = "logourl";
        public static final String logoMd5 = "logomd5";
        public static final String createdTime = "created_time";
        public static final String localPath = "local_path";

        /**
         * Column order fixes cursor indices: 0 is _id, 1 root_domain, 2 url, and so on up to 7
         * local_path.
         */
        public static final String[] projection = {UrlInfoTable.id, UrlInfoTable.rootDomain, CommonColumns.url, CommonColumns.title, UrlInfoTable.logoUrl, UrlInfoTable.logoMd5, UrlInfoTable.createdTime, UrlInfoTable.localPath};
    }

    /* 缓存domain缩放信息 */
    public static final class ScaleTable {
        public static final Uri contentUri = Uri.withAppendedPath(BrowserContract.contentUri, "scale");
        /**
         * Redeclares id and url instead of implementing CommonColumns; url reuses
         * CommonColumns.url, so the column name matches the other tables.
         */
        public static final String id = "_id";
        public static final String url = CommonColumns.url;
        public static final String scale = "scale";

        /**
         * Equal the positions of id, url and scale in projection.
         */
        public static final int zero = 0;
        public static final int one = 1;
        public static final int two = 2;

        /**
         * ScaleCleaner.trimScales reads index 0 of this projection as the row id, so _id must stay
         * first.
         */
        public static final String[] projection = {ScaleTable.id, ScaleTable.url, ScaleTable.scale};
    }

    public static final class SettingsTable {
        public static final Uri contentUri = Uri.withAppendedPath(BrowserContract.contentUri, "settings");
        public static final String key = "key";
        public static final String value = "value";
    }

    /* 图片数据 */
    public static final class ImagesTable implements FaviconColumns {
        public static final Uri contentUri = Uri.withAppendedPath(BrowserContract.contentUri, "images");

        public static final String urlKey = "url_key";
    }

    /* 所有浏览历史记录 */
    public static final class HistoryTable implements CommonColumns,
            HistoryExtraColumns, FaviconColumns {
        public static final Uri contentUri = Uri.withAppendedPath(BrowserContract.contentUri, "history");

        /**
         * The values 0 to 11 span exactly the twelve positions of projection, e.g. 7 is type and
         * 11 is news_channel.
         */
        public static final int zero3 = 0;
        public static final int one3 = 1;
        public static final int two = 2;
        public static final int three = 3;
        public static final int four = 4;
        public static final int five = 5;
        public static final int six = 6;
        public static final int seven = 7;
        public static final int eight = 8;
        public static final int nine = 9;
        public static final int ten = 10;
        public static final int eleven = 11;

        /**
         * Order matters for index-based reads; inserting a column anywhere but the end shifts
         * every later index.
         */
        public static final String[] projection = {CommonColumns.id, CommonColumns.title,
                CommonColumns.url, HistoryExtraColumns.visits, CommonColumns.created,
                FaviconColumns.favicon, FaviconColumns.logo, HistoryExtraColumns.type,
                HistoryExtraColumns.titleIsUrl, HistoryExtraColumns.newsItemId,
                HistoryExtraColumns.newsReqId, HistoryExtraColumns.newsChannel};
    }

    /* 所有收藏夹 （包括书签 ，收藏夹）*/
    public static final class BookmarksTable implements CommonColumns, FaviconColumns {
        public static final Uri contentUri = Uri.withAppendedPath(BrowserContract.contentUri, "bookmarks");

        public static final String folder = "folder";
        public static final String parent = "parent";
        public static final String pos = "pos";
        public static final String lastModifyTime = "last_modify_time";
        public static final String privacy = "privacy";

        /**
         * Values 0 to 9 cover the ten positions of projection below, e.g. 3 is folder and 9 is
         * privacy.
         */
        public static final int zero = 0;
        public static final int one = 1;
        public static final int two = 2;
        public static final int three = 3;
        public static final int four = 4;
        public static final int five = 5;
        public static final int six = 6;
        public static final int seven = 7;
        public static final int eight = 8;
        public static final int nine = 9;

        public static final String[] projection = {CommonColumns.id, CommonColumns.title,
                CommonColumns.url, BookmarksTable.folder, BookmarksTable.parent,
                CommonColumns.created, FaviconColumns.favicon, BookmarksTable.pos,
                BookmarksTable.lastModifyTime, BookmarksTable.privacy};
    }

    public static final class SearchesTable {
        public static final Uri contentUri = Uri.withAppendedPath(BrowserContract.contentUri, "searches");

        /**
         * Same _id name as CommonColumns without implementing it.
         */
        public static final String id = CommonColumns.id;

        public static final String search = "search";

        public static final String date = "date";

        /**
         * Positions: 0 _id, 1 search, 2 date.
         */
        public static final String[] projection = {id, search, date};

        /**
         * Index of search in projection; SearchHistory.querySearches reads the search text with
         * it.
         */
        public static final int one = 1;
    }

    public static final class PopularTable implements CommonColumns,
            HistoryExtraColumns, FaviconColumns {
        public static final Uri contentUri = Uri.withAppendedPath(BrowserContract.contentUri, "popular");
    }

    /* names of the bookmark/history tables used by the record dialogs */
    public static final class Bookmarks {
        /**
         * Aliases referring to the same Uri and array objects as BookmarksTable, so any change to
         * the contents of BookmarksTable.projection shows through both.
         */
        public static final Uri contentUri = BookmarksTable.contentUri;
        public static final String[] projection = BookmarksTable.projection;
    }

    public static final class History {
        /**
         * Same Uri object as HistoryTable.contentUri.
         */
        public static final Uri contentUri = HistoryTable.contentUri;
    }

}
