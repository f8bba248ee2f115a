/*
 * Reads request headers from the first sheet of the workbook at TestProperties.HEADER_EXCEL_PATH
 * into the static headerMap, keyed by test case name.
 */
package app.core;

import com.obmefen.framework.TestProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public class HeaderLoader {

	public static Map<String,RequestHeader> headerMap=new HashMap<String, RequestHeader>();

public static void loadHeaders(){

	try {
		FileInputStream file=new FileInputStream(new File(TestProperties.HEADER_EXCEL_PATH));
		HSSFWorkbook workbook = new HSSFWorkbook(file);
		HSSFSheet sheet=workbook.getSheetAt(0);
		Iterator<Row> rowIterator = sheet.iterator();
		// The first row is skipped as a header row.
		rowIterator.next();
		while (rowIterator.hasNext()) {
			RequestHeader entity = new RequestHeader();
			Row row = rowIterator.next();
			Cell testCaseName=row.getCell(0);
			String test=testCaseName.getStringCellValue().trim();
			Cell headerName=row.getCell(1);
			// Forcing the cell to string type lets numeric header names and values be read as text
			// instead of failing in getStringCellValue.
			headerName.setCellType(Cell.CELL_TYPE_STRING);
			String name=headerName.getStringCellValue().trim();
			Cell headerValue=row.getCell(2);
			headerValue.setCellType(Cell.CELL_TYPE_STRING);
			String value=headerValue.getStringCellValue();
			entity.setHeaderName(name);
			entity.setHeaderValue(value);
			// Keyed by test name, so a later row for the same test replaces the earlier one and
			// only one header is kept per test.
			headerMap.put(test, entity);
		}
	} catch (IOException e) {
		// An IOException is only printed, so headerMap keeps whatever rows were read before the
		// failure.
		e.printStackTrace();
	}

}

}
