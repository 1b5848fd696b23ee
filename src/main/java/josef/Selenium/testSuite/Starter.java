/*
 * Command-line entry point that picks a run mode from the number of arguments and the first word.
 * With one argument "regression" it runs a SuiteRunner for each plain file in the
 * Testdata/Testsuites folder under the working directory. With two arguments it runs either one
 * suite or a RegressionRunner on the named target. With three it opens a report for one testcase
 * and runs it against a base URL and browser. No arguments, four or more, or an unknown first word
 * are only logged, and nothing runs.
 */
package josef.Selenium.testSuite;

import java.io.File;

import josef.Selenium.testSuite.internals.RegressionRunner;
import josef.Selenium.testSuite.internals.Runner;
import josef.Selenium.testSuite.internals.SuiteRunner;

public class Starter {
    public static void main(final String[] args) throws Exception{
        String testcase = "";
        String baseURL = "";
        String browser = "";

        // The argument count alone selects the mode, so two arguments always reach the
        // two-argument branch whatever the first word is.
        switch (args.length) {
            case 0:
                Runner.log("Starting the framework without any arguments is not supported (yet)");
                Runner.log("Closing the framework");
                break;

            case 1:
                // Matching is case-insensitive, so REGRESSION and Regression both work.
                switch (args[0].toLowerCase()) {
                    case "regression":
                        // The path is built from the working directory, so the framework must be
                        // started from the folder that holds Testdata.
                        final File folder = new File(System.getProperty("user.dir") + "/Testdata/Testsuites/");
                        final File[] listOfFiles = folder.listFiles();
                        // listFiles returns null when the folder is missing or is not a directory;
                        // without this check the loop would throw a NullPointerException.
                        if (listOfFiles == null) {
                            Runner.log("Testsuite folder does not exist: " + folder);
                            break;
                        }

                        // Suites run one after another in the order listFiles returns, which is
                        // not guaranteed to be sorted, and subfolders are skipped; the created
                        // SuiteRunner object is not kept.
                        for (int i = 0; i < listOfFiles.length; i++) {
                            if (listOfFiles[i].isFile()) {
                                Runner.log("Starting Suite: " + listOfFiles[i].getName());
                                new SuiteRunner(listOfFiles[i].getName());
                                Runner.log("Suite completed: " + listOfFiles[i].getName());
                            }
                        }
                        break;

                    default:
                        Runner.log("Unknown argument " + args[0] + ". Exit");
                }

                break;

            case 2:
                switch (args[0].toLowerCase()) {
                    case "suite":
                        new SuiteRunner(args[1]);
                        break;

                    case "regression":
                        new RegressionRunner(args[1]);
                        break;

                    default:
                        Runner.log("Unknown argument " + args[0] + ". Exit");
                }

                break;

            // The argument order is testcase, baseURL, browser. Runner takes browser before
            // baseURL. The testcase gets a report of its own, named after it.
            case 3:
                testcase = args[0];
                baseURL = args[1];
                browser = args[2];
                SuiteRunner.openReport(testcase);
                // The last argument is the description shown in the report, e.g. browser chrome
                // gives "Browser: chrome<br /> BaseURL: " followed by the base URL.
                SuiteRunner.runTestcase(testcase, browser, baseURL, "Browser: " + browser + "<br /> BaseURL: " + baseURL);

                break;
            default:
                // Reached for four or more arguments.
                Runner.log("Too much arguments " + args.length + ". Exit");
        }
    }
}
