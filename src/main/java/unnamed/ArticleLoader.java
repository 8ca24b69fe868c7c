/*
 * Produces an ArticleBundle of tracks and app items from a JSON document that is kept on the
 * device in encrypted form. loadArticles is the entry point. On first run it reads the bundled
 * asset, encrypts it with CryptoHelper and writes it either to DownloadHelper's default folder
 * (when external storage is mounted) or to the app's files directory, then reads it back, decrypts
 * it and parses it with Gson. checkForUpdate compares a server version number with the VERSION
 * float in the default SharedPreferences, which both asset-copy methods also set. On a newer
 * version it downloads and stores a fresh encrypted copy.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solmevex.marathibhaktigeet.R;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Utility class responsible for loading/parsing the JSON data.
 */
public class ArticleLoader {
	/**
	 * jsonFileName is the asset's name from a string resource and is reused as the stored file's
	 * name; jsonUrl is the address downloadJsonFile fetches.
	 */
	String jsonFileName, jsonUrl;
	Context context;
	Utilities utilities;
	private DownloadHelper downloadHelper;
	/**
	 * Encrypts each copy written to disk and decrypts it on read; stays null if getInstance throws
	 * in the constructor.
	 */
	CryptoHelper cryptoHelper;

	public ArticleLoader(Context ctx, String StrJsonFileName) {
		context = ctx;
		downloadHelper = new DownloadHelper(ctx);
		utilities = new Utilities(ctx);
		jsonFileName = ctx.getString(R.string.Json_name_in_assets);

		jsonUrl = ctx.getString(R.string.str_json_url);
		try {
			cryptoHelper = CryptoHelper.getInstance(ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies in 1 KB chunks until read returns -1 and leaves both streams open, so callers close
	 * them.
	 */
	private void copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Uses an existing default-folder copy if there is one; otherwise it seeds storage from the
	 * asset and then parses. Returns null if the copy fails or any exception is thrown, so callers
	 * must check for null as well as for an empty bundle.
	 */
	public ArticleBundle loadArticles() {
		ArticleBundle bundle = null;
		try {

			// The stored copy is looked up under the asset name without its extension, the same
			// path copyAssetToDefaultFolder writes to.
			String internalFileName = downloadHelper.getFileNameWithoutExtension(jsonFileName);
			File internalFile = new File(downloadHelper.getStrDefaultFolder()+internalFileName);
			if(internalFile.exists()){
				bundle = loadArticlesOffline(jsonUrl, jsonFileName);
			}else{
				// With external storage mounted the default folder is used; otherwise the copy
				// goes to the app's private files directory and is read back by
				// parseArticlesFromInternalStorage.
				Boolean isSDPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
				if(isSDPresent){
					if(copyAssetToDefaultFolder(jsonFileName)){
						bundle = loadArticlesOffline(jsonUrl, jsonFileName);
					}
				}else{
					if(copyAssetToInternalStorage(jsonFileName)){
						bundle = parseArticlesFromInternalStorage(jsonUrl, jsonFileName);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * Reads the encrypted json saved in the default folder, decrypts it and
	 * returns the parsed articles.
	 * 
	 * @throws FileNotFoundException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public ArticleBundle loadArticlesOffline(String url,
			String fileNameInAsset) throws FileNotFoundException,
			InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// If the saved file is missing this returns an empty bundle, not null; decryption errors
		// are not caught here and reach the caller.
		ArticleBundle articleBundle = new ArticleBundle();

		// build the Gson object
		GsonBuilder gsonb = new GsonBuilder();
		gsonb.setDateFormat("M/d/yy hh:mm a");
		Gson gson = gsonb.create();
		String jsonFileNameInAsset = context.getResources().getString(
				R.string.Json_name_in_assets);
		// Same path that loadArticles checks and copyAssetToDefaultFolder writes: default folder
		// plus the asset name without extension.
		File savedFile = new File(downloadHelper.getStrDefaultFolder() + downloadHelper.getFileNameWithoutExtension(jsonFileNameInAsset));
		if (savedFile.exists()) {
			InputStream in = new FileInputStream(savedFile);
			// readStreamAsString closes its reader, which also closes this stream.
			String jsonFromInputStream = readStreamAsString(in);
			String decriptedJson = cryptoHelper.decrypt(jsonFromInputStream);
			ArticleBundle tempBundle = gson.fromJson(decriptedJson,
					ArticleBundle.class);
			// Only tracks and apps are carried over; any version info in the parsed JSON is
			// dropped.
			ArrayList<Track> tracks = tempBundle.getTracks();
			ArrayList<AppItem> apps = tempBundle.getApps();
			
			articleBundle.setTracks(tracks);
			articleBundle.setApps(apps);
			
		} else {
			MyLog.e("parseArticlesOffline : ", "File Not Found");
		}
		return articleBundle;
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the catch is not expected to run and
	 * a non-null stream is returned.
	 */
	public InputStream stringToStream(String strJson) {
		InputStream in = null;
		try {
			in = new ByteArrayInputStream(strJson.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return in;
	}

	/**
	 * Reads with the platform default charset and joins lines with no separator, so newlines are
	 * lost; Base64 text from CryptoHelper still decodes without them. On IOException the text read
	 * so far is returned.
	 */
	public String readStreamAsString(InputStream in) {
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		String line;
		try {

			br = new BufferedReader(new InputStreamReader(in));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();

	}

	/**
	 * Writes the stream to the default folder under fileName, creating the folder first and
	 * replacing any existing file. Returns true only when the copy and the closes complete; any
	 * exception is printed and yields false.
	 */
	public boolean saveStreamToFile(String fileName, InputStream in) {
		MyLog.w("writing file", fileName + ":" + fileName);
		boolean writingDone = false;
		try {
			File folder = new File(new DownloadHelper(context)
					.getStrDefaultFolder());
			if (!folder.exists()) {
				folder.mkdirs();
			}

			File outFile = new File(new DownloadHelper(context)
					.getStrDefaultFolder() + "/" + fileName);
			MyLog.d("DOWNOAD HELPER", "to " + outFile.getPath());
			if (outFile.exists()) {
				outFile.delete();
			}
			OutputStream output = new FileOutputStream(outFile);
			copyStream(in, output);
			// The caller's input stream is closed here.
			in.close();
			output.flush();
			output.close();
			writingDone = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return writingDone;
	}

	/**
	 * Downloads the json from the given url when online, saves an encrypted
	 * copy and returns the parsed articles; otherwise reads the saved file.
	 * 
	 * @throws FileNotFoundException
	 */
	public ArticleBundle parseArticles(String url, String fileNameInAsset)
			throws FileNotFoundException {
		// Online, this downloads the plain JSON from url, stores an encrypted copy under
		// fileNameInAsset and parses the downloaded text directly. Offline, it parses the stored
		// copy and fills tracks only.
		ArticleBundle articleBundle = new ArticleBundle();

		// build the Gson object
		GsonBuilder gsonb = new GsonBuilder();
		gsonb.setDateFormat("M/d/yy hh:mm a");
		Gson gson = gsonb.create();
		Boolean isOnline = utilities.isOnline(context);
		if (isOnline) {

			try {

				URL mUrl = new URL(url);
				URLConnection ucon = mUrl.openConnection();

				// loading the articles from the server
				System.setProperty("http.keepAlive", "false");
				// http.keepAlive is a system property, so setting it to false turns off HTTP
				// keep-alive for the whole process, not just for this connection.
				ucon.connect();
				InputStream inStream = ucon.getInputStream();
				String jsonFromInputStream = readStreamAsString(inStream);
				// The encrypted copy is saved before parsing, so malformed JSON still leaves the
				// new file on disk; the boolean result of saving is not used.
				saveStreamToFile(
						fileNameInAsset,
						stringToStream(cryptoHelper
								.encrypt(jsonFromInputStream)));
				ArticleBundle temp = gson.fromJson(jsonFromInputStream,
						ArticleBundle.class);

				ArrayList<Track> tracks = temp.getTracks();
				ArrayList<AppItem> apps = temp.getApps();
				
				articleBundle.setTracks(tracks);
				articleBundle.setApps(apps);

			} catch (Exception ec) {
				ec.printStackTrace();
			}
		} else {
			// Offline, the stored file is looked up under the full asset name in the default
			// folder.
			File savedFile = new File(downloadHelper.getStrDefaultFolder() + jsonFileName);
			if (savedFile.exists()) {
				InputStream in = new FileInputStream(savedFile);
				String jsonFromInputStream = readStreamAsString(in);
				try {
					// If decryption fails the raw text is parsed as-is, so an unencrypted file
					// still loads.
					jsonFromInputStream = cryptoHelper.decrypt(jsonFromInputStream);
				} catch (Exception ec) {
					ec.printStackTrace();
				}
				ArticleBundle tempBundle = gson.fromJson(jsonFromInputStream,
						ArticleBundle.class);
				ArrayList<Track> tracks = tempBundle.getTracks();
				articleBundle.setTracks(tracks);
			} else {
				MyLog.e("parseArticles : ", "File Not Found");
			}
		}
		return articleBundle;
	}

	/**
	 * Reads the bundled asset, encrypts it and writes it to the default folder under the name
	 * without extension, then records the build's version code as VERSION. Only an IOException
	 * marks failure; unchecked exceptions propagate to the caller.
	 */
	public boolean copyAssetToDefaultFolder(String fileNameInAsset) {
		MyLog.d("ParserCls", "started copying file from assets");
		boolean successInCopy = true;
		AssetManager am = context.getAssets();
		String path = downloadHelper.getStrDefaultFolder() + downloadHelper.getFileNameWithoutExtension(jsonFileName);
		File folder = new File(downloadHelper.getStrDefaultFolder() + "/");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		try {
			File outFile = new File(path);
			InputStream in = am.open(jsonFileName);
			String jsonFromInputStream = readStreamAsString(in);
			try {
				in = stringToStream(cryptoHelper.encrypt(jsonFromInputStream));
			} catch (Exception e) {
				e.printStackTrace();
			}
			OutputStream output = new FileOutputStream(outFile);
			copyStream(in, output);
			in.close();
			output.flush();
			output.close();
			MyLog.d("ParserCls","success copying file from assets");
		} catch (IOException io) {
			successInCopy = false;
			MyLog.d("ParserCls", "failure copying file from assets");
			io.printStackTrace();
		}
		// VERSION starts at the build's version code (for example 2, stored as 2.0f), and
		// checkForUpdate compares server versions against it.
		if (successInCopy) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putFloat("VERSION", BuildConfig.VERSION_CODE);
			editor.commit();
		}

		return successInCopy;
	}

	/**
	 * Reads the encrypted json saved in internal storage, decrypts it and
	 * returns the parsed articles.
	 * 
	 * @throws FileNotFoundException
	 */
	public ArticleBundle parseArticlesFromInternalStorage(String url,
			String fileNameInAsset) throws FileNotFoundException {
		// Reads getFilesDir()/jsonFileName, which copyAssetToInternalStorage writes, decrypts it
		// and parses tracks and apps. Returns an empty bundle when the file is missing.
		ArticleBundle articleBundle = new ArticleBundle();

		// build the Gson object
		GsonBuilder gsonb = new GsonBuilder();
		gsonb.setDateFormat("M/d/yy hh:mm a");
		Gson gson = gsonb.create();
		File savedFile = new File(context.getFilesDir() + File.separator
				+ jsonFileName);
		if (savedFile.exists()) {
			InputStream in = new FileInputStream(savedFile);
			String jsonFromInputStream = readStreamAsString(in);
			try {
				// A failed decrypt leaves the raw text in place, matching
				// copyAssetToInternalStorage, which writes plain JSON when encryption itself
				// fails.
				jsonFromInputStream = cryptoHelper.decrypt(jsonFromInputStream);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ArticleBundle tempBundle = gson.fromJson(jsonFromInputStream,
					ArticleBundle.class);
			ArrayList<Track> tracks = tempBundle.getTracks();
			ArrayList<AppItem> apps = tempBundle.getApps();		
		
			articleBundle.setTracks(tracks);
			articleBundle.setApps(apps);
			
					} else {
			MyLog.e("parseArticlesOffline : ", "File Not Found");
		}
		return articleBundle;
	}

	/**
	 * Copies the asset, encrypted, into the app's files directory as jsonFileName and sets VERSION
	 * the same way copyAssetToDefaultFolder does. Returns false when opening or writing fails.
	 */
	public boolean copyAssetToInternalStorage(String fileNameInAsset) {
		MyLog.d("TAG", "copyFileFromAssetsToInternalStorage started copying file from assets");
		boolean successInCopy = false;
		try {
			BufferedWriter writer = new BufferedWriter(new FileWriter(new File(
					context.getFilesDir() + File.separator + jsonFileName)));
			AssetManager am = context.getAssets();
			InputStream in = am.open(jsonFileName);
			String jsonFromInputStream = readStreamAsString(in);
			try {
				// If encryption throws, the plain JSON is written instead.
				jsonFromInputStream = cryptoHelper.encrypt(jsonFromInputStream);
				in = stringToStream(jsonFromInputStream);
			} catch (Exception e) {
				e.printStackTrace();
			}
			writer.write(jsonFromInputStream);
			writer.close();
			// openFileOutput writes into getFilesDir() with MODE_PRIVATE, the location
			// parseArticlesFromInternalStorage reads.
			FileOutputStream outputStream = context.openFileOutput(jsonFileName,
					Context.MODE_PRIVATE);
			outputStream.write(jsonFromInputStream.getBytes());
			outputStream.close();
			successInCopy = true;
			MyLog.d("TAG",
					"copyFileFromAssetsToInternalStorage finished copying file from assets");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			MyLog.d("TAG",
					"copyFileFromAssetsToInternalStorage failed copying file from assets");
		} catch (IOException e) {
			e.printStackTrace();
			MyLog.d("TAG",
					"copyFileFromAssetsToInternalStorage failed copying file from assets");
		}
		if (successInCopy) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putFloat("VERSION", BuildConfig.VERSION_CODE);
			editor.commit();
		}

		return successInCopy;
	}

	/**
	 * UPDATE CODE STARTS HERE
	**/
	public boolean checkForUpdate(String url, String fileNameInAsset) {
		// Fetches version info from url. If the first entry's version is greater than the stored
		// VERSION, it downloads the full JSON from jsonUrl and stores the new version only if that
		// download succeeds. Returns true only when an update was saved; offline or on any error
		// it returns false.
		ArticleBundle articleBundle = new ArticleBundle();	
		GsonBuilder gsonb = new GsonBuilder();
		gsonb.setDateFormat("M/d/yy hh:mm a");
		Gson gson = gsonb.create();
		Boolean isOnline = utilities.isOnline(context);
		if (isOnline) {

			try {

				URL mUrl = new URL(url);
				URLConnection ucon = mUrl.openConnection();
				// loading the version info from the server
				System.setProperty("http.keepAlive", "false");
				ucon.connect();
				InputStream inStream = ucon.getInputStream();
				String jsonFromInputStream = readStreamAsString(inStream);
				ArticleBundle temp = gson .fromJson(jsonFromInputStream, ArticleBundle.class);
				articleBundle.setVersionInfos(temp.getVersionInfos());

				SharedPreferences prefs = PreferenceManager .getDefaultSharedPreferences(context);
				// Until an asset copy has stored a value, the build's version code is used as the
				// default.
				float prevVersionF = prefs.getFloat("VERSION",
						BuildConfig.VERSION_CODE);
				// Only the first entry is compared; an empty or missing list throws, and the catch
				// leads to false.
				float nextVersionF = articleBundle.getVersionInfos().get(0).version;
				boolean returnValue = false;
				// For example, with 2.0 stored and 2.5 from the server, the file is downloaded and
				// VERSION becomes 2.5; a server value of 2.0 changes nothing.
				if (nextVersionF > prevVersionF) {
					if (downloadJsonFile()) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putFloat("VERSION", nextVersionF);
						editor.commit();
						returnValue = true;
					}

				}
				return returnValue;
			} catch (Exception ec) {
				ec.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Downloads from jsonUrl, not from the URL passed to checkForUpdate, encrypts the text and
	 * hands it to DownloadHelper under jsonFileName. Returns that helper's result, or false on
	 * IOException; if encryption throws, the plain text is passed on.
	 */
	private boolean downloadJsonFile() {
		boolean localResult = false;
		try {
			URL mUrl = new URL(jsonUrl);
			URLConnection ucon = mUrl.openConnection();
			System.setProperty("http.keepAlive", "false");
			ucon.connect();
			InputStream inStream = ucon.getInputStream();
			String jsonFromInputStream = readStreamAsString(inStream);
			try {
				jsonFromInputStream = cryptoHelper
						.encrypt(jsonFromInputStream);
			} catch (Exception e) {
				e.printStackTrace();
			}
			inStream = stringToStream(jsonFromInputStream);
			if (downloadHelper.CopyXmlFileFromServer(jsonFileName, inStream)) {
				localResult = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return localResult;
	}

/**UPDATE CODE ENDS HERE**/
}
