// Stand-in for the app-update library (not served): turns the version endpoint's response body into
// the offered version.
package unnamed;

public interface ResponseParser {
    DownloadTask parse(String response) throws Exception;
}
