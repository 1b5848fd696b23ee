package josef.Selenium.testSuite.internals;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Reads the first sheet of an .xls workbook. The first row holds column titles and is skipped;
 * each further row with cells becomes one String[] of the cells' shown text, "" for a missing cell.
 */
public class Reader {
    public List<String[]> stepList = new ArrayList<>();

    public Reader(String path) throws IOException {
        DataFormatter formatter = new DataFormatter();
        try (InputStream input = new FileInputStream(path); HSSFWorkbook workbook = new HSSFWorkbook(input)) {
            Sheet sheet = workbook.getSheetAt(0);
            for (int rowNumber = 1; rowNumber <= sheet.getLastRowNum(); rowNumber++) {
                Row row = sheet.getRow(rowNumber);
                if (row == null || row.getLastCellNum() <= 0) continue;
                String[] cells = new String[row.getLastCellNum()];
                for (int cellNumber = 0; cellNumber < cells.length; cellNumber++) {
                    cells[cellNumber] = formatter.formatCellValue(row.getCell(cellNumber));
                }
                stepList.add(cells);
            }
        }
    }

    public List<String[]> getStepList() {
        return stepList;
    }

    /**
     * The page of the first data row.
     */
    public String getParentPage() {
        return stepList.isEmpty() ? "" : stepList.get(0)[0];
    }
}
