package josef.Selenium.testSuite.internals;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A CSV file of test cases. The first row names the columns; each further row is one test case
 * whose first cell is its title and whose other cells go under their column names.
 */
public class Testdata {
    private final Map<String, HashMap<String, String>> testcases = new LinkedHashMap<>();

    public Testdata(String path) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        if (lines.isEmpty()) return;
        String[] columns = lines.get(0).split(",", -1);
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().isEmpty()) continue;
            String[] cells = line.split(",", -1);
            HashMap<String, String> values = new HashMap<>();
            for (int column = 1; column < columns.length; column++) {
                values.put(columns[column], column < cells.length ? cells[column] : "");
            }
            testcases.put(cells[0], values);
        }
    }

    public Map<String, HashMap<String, String>> getTestcases() {
        return testcases;
    }
}
