package bz.ddd.engarbdict;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Read-only provider for the dictionary database. Search suggestions are
 * looked up in the "dict" table by the beginning of either word column, and
 * anywhere in the words if nothing starts with the query.
 */
public class DictionaryProvider extends ContentProvider {
	/**
	 * Tag string for log messages from this provider.
	 */
	String TAG = "DictionaryProvider";


	private testAdapter mDbHelper;

	public static String AUTHORITY = "bz.ddd.engarbdict.DictionaryProvider"; 

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + "dictionary");

	public static final String WORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
			+ "/vnd.example.android.searchabledict";
	public static final String DEFINITION_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
			+ "/vnd.example.android.searchabledict";

	private static final int SEARCH_WORDS = 0;
	private static final int GET_WORD = 1;
	private static final int SEARCH_SUGGEST = 2;
	private static final int REFRESH_SHORTCUT = 3;

	/**
	 * Built once when the class loads; both query and getType route through it, so a path added
	 * here needs a case in each switch.
	 */
	private static final UriMatcher sURIMatcher = buildUriMatcher();

	/**
	 * Builds up a UriMatcher for search suggestion and shortcut refresh
	 * queries.
	 */
	private static UriMatcher buildUriMatcher() {
		UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
		// to get definitions...
		matcher.addURI(AUTHORITY, "dictionary", SEARCH_WORDS);
		// The "#" pattern matches only a numeric last segment, such as "dictionary/42".
		matcher.addURI(AUTHORITY, "dictionary/#", GET_WORD);
		// to get suggestions...
		matcher.addURI(AUTHORITY, "search_suggest_query", SEARCH_SUGGEST);
		// Registered with and without a trailing segment, because the search framework may or may
		// not append the query text to the suggestion Uri.
		matcher.addURI(AUTHORITY, "search_suggest_query/*", SEARCH_SUGGEST);

		// shortcut refresh queries; these currently return no data
		matcher.addURI(AUTHORITY, "search_suggest_shortcut", REFRESH_SHORTCUT);
		matcher.addURI(AUTHORITY, "search_suggest_shortcut/*",
				REFRESH_SHORTCUT);
		return matcher;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * Handles the dictionary searches and suggestion queries from the Search
	 * Manager. For searches and suggestions the selectionArgs argument must
	 * carry the search query as the first element. All other arguments are
	 * ignored.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		// Use the UriMatcher to see what kind of query we have and format the
		// db query
		// accordingly
		Cursor c;
		// Any Uri that the matcher does not recognise ends in IllegalArgumentException rather than
		// an empty cursor.
		switch (sURIMatcher.match(uri)) {
		case SEARCH_SUGGEST:
			if (selectionArgs == null) {
				throw new IllegalArgumentException(
						"selectionArgs must be provided for the Uri: " + uri);
			}
			// Only the first element of selectionArgs is used as the query text.
			c = getSuggestions(selectionArgs[0]);
			break;
		case SEARCH_WORDS:
			if (selectionArgs == null) {
				throw new IllegalArgumentException(
						"selectionArgs must be provided for the Uri: " + uri);
			}
			c = search(selectionArgs[0]);
			break;
		case GET_WORD:
			c = getWord(uri);
			break;
		case REFRESH_SHORTCUT:
			c = refreshShortcut(uri);
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri: " + uri);
		}
		return c;

		

	}

	/**
	 * Returns at most 25 rows from "dict". Each row is aliased with rowid as both _id and
	 * suggest_intent_data_id, which the suggestion list needs.
	 */
	private Cursor getSuggestions(String criteria) {
		
		// Lower-cased before matching, so the stored words must also be lower case for a prefix
		// hit.
		String searchTXT = criteria.toLowerCase();			
		// quotes doubled so the text stays inside the SQL string literal
		String escapedTXT = searchTXT.replace("'", "''");


		// one helper serves every query, so each keystroke's suggestions reuse its database
		if (mDbHelper == null) {
			mDbHelper = new testAdapter(getContext());
			mDbHelper.createDatabase();
			mDbHelper.open();
		}
		String Sqll = "";
	
		Cursor c = null;
	
		
		
		if (searchTXT.length() >= 0 || c.getCount() < 1) {
				Sqll = "SELECT *,rowid as _id, rowid as suggest_intent_data_id FROM dict where ";				
				Sqll = Sqll + " suggest_text_1 like '" + escapedTXT + "%'";
				Sqll = Sqll + " or ";
				Sqll = Sqll + " suggest_text_2 like '" + escapedTXT + "%'";
				Sqll = Sqll + " limit 25";	

				// First pass is a prefix match on either word column, e.g. "ca" matches "cat" but
				// not "scan".
				c = mDbHelper.RunSQLL(Sqll);
		}
		
		// nothing starts with the query: match it anywhere in the words
		if (c.getCount() < 1) {
				Sqll = "SELECT *,rowid as _id, rowid as suggest_intent_data_id FROM dict where ";				
				Sqll = Sqll + " suggest_text_1 like '%" + escapedTXT + "%'";
				Sqll = Sqll + " or ";
				Sqll = Sqll + " suggest_text_2 like '%" + escapedTXT + "%'";
				Sqll = Sqll + " limit 25";	

				// Second pass puts % on both sides of the text, so "ca" now also matches "scan".
				c = mDbHelper.RunSQLL(Sqll);
		}	
		
		return c;

	}

	private Cursor search(String query) {
		
		

		
		String searchTXT = query.toLowerCase();			
				
				
				String Sqll = "SELECT * FROM dict where ";
				
		
				
				//just results based on the language of the word
				Sqll = Sqll + " ( ";

				Sqll = Sqll + " letteren = '"	+ searchTXT.toLowerCase().charAt(0) + "'";
				
				Sqll = Sqll + " or ";
				Sqll = Sqll + " letterde = '"	+ searchTXT.toLowerCase().charAt(0) + "'";
				Sqll = Sqll + ") and (";

				Sqll = "SELECT * FROM dict where ";				
				Sqll = Sqll + " suggest_text_1 like '" + searchTXT.replace("'", "''") + "%'";
				Sqll = Sqll + " or ";
				Sqll = Sqll + " suggest_text_2 like '" + searchTXT.replace("'", "''") + "%'";	
				Sqll = Sqll + " limit 20";	
				
				if (mDbHelper == null) {
					mDbHelper = new testAdapter(getContext());
					mDbHelper.createDatabase();
					mDbHelper.open();
				}

				return mDbHelper.RunSQLL(Sqll);
	}

	private Cursor getWord(Uri uri) {
		if (mDbHelper == null) {
			mDbHelper = new testAdapter(getContext());
			mDbHelper.createDatabase();
			mDbHelper.open();
		}
		
		return mDbHelper.RunSQLL("SELECT *,rowid as _id FROM dict where rowid = ?", uri.getLastPathSegment());
	}

	private Cursor refreshShortcut(Uri uri) {
		
		return null;
	}

	/**
	 * This method is required in order to query the supported types.
	 */
	@Override
	public String getType(Uri uri) {
		switch (sURIMatcher.match(uri)) {
		case SEARCH_WORDS:
			return WORDS_MIME_TYPE;
		case GET_WORD:
			return DEFINITION_MIME_TYPE;
		case SEARCH_SUGGEST:
			return SearchManager.SUGGEST_MIME_TYPE;
		case REFRESH_SHORTCUT:
			return SearchManager.SHORTCUT_MIME_TYPE;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
