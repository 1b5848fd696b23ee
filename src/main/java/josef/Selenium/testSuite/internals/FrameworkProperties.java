/*
 * Loads a properties file from the directory in the user.dir system property and copies each key
 * and its value into a new HashMap, so callers get plain string pairs.
 */
package josef.Selenium.testSuite.internals;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads a properties file from the working directory.
 */
public class FrameworkProperties {
    public Map<String, String> readProperties(String fileName) throws IOException {
        Properties properties = new Properties();
        // A missing or unreadable file throws IOException to the caller, and the stream is closed
        // either way.
        try (InputStream input = new FileInputStream(System.getProperty("user.dir") + "/" + fileName)) {
            properties.load(input);
        }
        Map<String, String> values = new HashMap<>();
        for (String key : properties.stringPropertyNames()) {
            values.put(key, properties.getProperty(key));
        }
        return values;
    }
}
