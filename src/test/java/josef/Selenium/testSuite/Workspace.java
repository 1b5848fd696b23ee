package josef.Selenium.testSuite;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import josef.Selenium.testSuite.internals.SuiteRunner;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * The workspace that the tests run in: surefire starts them in target/workspace, which the program
 * reads as its working directory. It holds the shipped settings with short timeouts, a link to
 * ChromeDriver, the ObjectMap of the test pages in src/test/resources/pages, and the sheets that
 * each test writes.
 */
public final class Workspace {
    public static final String DIR = System.getProperty("user.dir");
    private static final String[] TESTCASE_TITLES = {"Page", "Keyword", "Object", "Value", "Execute", "Child test"};

    private Workspace() {
    }

    /**
     * Resets the settings to the shipped ones, with a two second object timeout, and writes the
     * ObjectMap and the testcase click.xls.
     */
    public static void prepare() throws IOException {
        for (String folder : new String[] {"Testcases", "Testsuites", "ObjectMap", "Testdata", "Uploads", "Regressions"}) {
            Files.createDirectories(Paths.get(DIR, "Testdata", folder));
        }
        Files.copy(Paths.get(DIR, "../../extent-config.xml"), Paths.get(DIR, "extent-config.xml"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Files.copy(Paths.get(DIR, "../../desiredCapabilities.properties"), Paths.get(DIR, "desiredCapabilities.properties"), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        setting("showObjectTimeout", "2");
        Path driver = Paths.get(DIR, "Drivers/chrome/chromedriver");
        if (!Files.exists(driver, java.nio.file.LinkOption.NOFOLLOW_LINKS)) {
            Files.createDirectories(driver.getParent());
            Files.createSymbolicLink(driver, Paths.get("/usr/bin/chromedriver"));
        }
        sheet("Testdata/ObjectMap/ObjectMap.xls", new String[] {"Page", "Object", "Xpath"},
                new String[] {"form", "title", "//h1[@id='title']"},
                new String[] {"form", "out", "//p[@id='out']"},
                new String[] {"form", "click", "//button[@id='click']"},
                new String[] {"form", "double", "//button[@id='double']"},
                new String[] {"form", "hover", "//span[@id='hover']"},
                new String[] {"form", "name", "//input[@id='name']"},
                new String[] {"form", "password", "//input[@id='password']"},
                new String[] {"form", "agree", "//input[@id='agree']"},
                new String[] {"form", "colour", "//select[@id='colour']"},
                new String[] {"form", "size", "//input[@name='size']"},
                new String[] {"form", "alert", "//button[@id='alert']"},
                new String[] {"form", "confirm", "//button[@id='confirm']"},
                new String[] {"form", "prompt", "//button[@id='prompt']"},
                new String[] {"form", "later", "//button[@id='later']"},
                new String[] {"form", "remove", "//button[@id='remove']"},
                new String[] {"form", "gone", "//p[@id='gone']"},
                new String[] {"form", "item", "(//li[@class='item'])[#]"},
                new String[] {"form", "items", "//li[@class='item']"},
                new String[] {"form", "tab", "//a[@id='tab']"},
                new String[] {"form", "frame", "//iframe[@id='frame']"},
                new String[] {"form", "missing", "//p[@id='missing']"},
                new String[] {"frame", "inner", "//p[@id='inner']"});
        testcase("click.xls",
                step("form", "click", "click", "", "yes"),
                step("form", "verifytext", "out", "clicked", "yes"));
    }

    public static void setting(String key, String value) throws IOException {
        Properties properties = new Properties();
        File file = new File(DIR, "desiredCapabilities.properties");
        try (java.io.InputStream input = Files.newInputStream(file.toPath())) {
            properties.load(input);
        }
        properties.setProperty(key, value);
        try (OutputStream output = new FileOutputStream(file)) {
            properties.store(output, null);
        }
    }

    /**
     * Writes an .xls under the workspace whose first row holds titles; empty cells are left out,
     * but an empty last cell of a row is written as empty text.
     */
    public static void sheet(String path, String[] titles, String[]... rows) throws IOException {
        try (HSSFWorkbook workbook = new HSSFWorkbook(); OutputStream output = new FileOutputStream(new File(DIR, path))) {
            Sheet sheet = workbook.createSheet();
            String[][] all = new String[rows.length + 1][];
            all[0] = titles;
            System.arraycopy(rows, 0, all, 1, rows.length);
            for (int rowNumber = 0; rowNumber < all.length; rowNumber++) {
                Row row = sheet.createRow(rowNumber);
                for (int cellNumber = 0; cellNumber < all[rowNumber].length; cellNumber++) {
                    if (!all[rowNumber][cellNumber].isEmpty() || cellNumber == all[rowNumber].length - 1) {
                        row.createCell(cellNumber).setCellValue(all[rowNumber][cellNumber]);
                    }
                }
            }
            workbook.write(output);
        }
    }

    /**
     * A testcase sheet under Testdata/Testcases: page, keyword, object, value, execute flag and an
     * optional child test name a row.
     */
    public static void testcase(String name, String[]... steps) throws IOException {
        sheet("Testdata/Testcases/" + name, TESTCASE_TITLES, steps);
    }

    public static String[] step(String... cells) {
        return cells;
    }

    /**
     * The file URL of a test page.
     */
    public static String page(String name) {
        return Workspace.class.getResource("/pages/" + name).toString().replace("file:/", "file:///");
    }

    /**
     * Writes a testcase and runs it in Chromium through Starter's three-argument form, then returns
     * its report.
     */
    public static String run(String name, String baseUrl, String[]... steps) throws Exception {
        testcase(name, steps);
        Starter.main(new String[] {name, baseUrl, "chrome"});
        return report(name);
    }

    /**
     * Runs Starter with args and returns what it printed.
     */
    public static String console(String... args) throws Exception {
        PrintStream original = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            Starter.main(args);
        } finally {
            System.setOut(original);
        }
        return printed.toString("UTF-8");
    }

    /**
     * The steps of a report in order, each as "status keyword => details".
     */
    public static List<String> steps(String report) {
        List<String> steps = new ArrayList<>();
        String[] parts = report.split("<td class='status ");
        for (String part : Arrays.asList(parts).subList(1, parts.length)) {
            String keyword = part.substring(part.indexOf("step-name'>") + 11, part.indexOf("</td>", part.indexOf("step-name'>")));
            steps.add(part.substring(0, part.indexOf('\'')) + " " + keyword + " => " + part.substring(part.indexOf("step-details'>") + 14));
        }
        return steps;
    }

    /**
     * The status and keyword of each step of a report, in order.
     */
    public static List<String> statuses(String report) {
        List<String> statuses = new ArrayList<>();
        for (String step : steps(report)) {
            statuses.add(step.substring(0, step.indexOf(" => ")));
        }
        return statuses;
    }

    /**
     * The text of the newest report today whose name starts with name.
     */
    public static String report(String name) throws IOException {
        File[] reports = new File(SuiteRunner.reportDirectory + "/" + SuiteRunner.getReportDateDirectory())
                .listFiles((folder, file) -> file.startsWith(name + " - ") && file.endsWith(".html"));
        Arrays.sort(reports, Comparator.comparingLong(File::lastModified));
        return new String(Files.readAllBytes(reports[reports.length - 1].toPath()), StandardCharsets.UTF_8);
    }
}
