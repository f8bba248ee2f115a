package app.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public class ExcelEntityReader {

/**
 * Reads the QC entities from the first sheet of an HSSF workbook, keyed by
 * test case name.
 */

	
	public Map<String, QcEntity>  readEntities(HSSFWorkbook workbook){
	
		Map<String, QcEntity> qcEntityMap 	= 	  new HashMap<>();
		HSSFSheet sheet = workbook.getSheetAt(0);
		Iterator<Row> rowIterator = sheet.iterator();

		// An empty sheet throws here, because next() is called without checking hasNext().
		rowIterator.next(); // Skipping the first row (Headers)

		while (rowIterator.hasNext()) {
			QcEntity qcEntity = new QcEntity();
			Row row = rowIterator.next();
			Cell testCaseName = row.getCell(0);
			qcEntity.setCaseName(testCaseName.getStringCellValue().trim());
			Cell testSetId = row.getCell(1);
			qcEntity.setTestSetId((int) testSetId.getNumericCellValue());
			Cell testId = row.getCell(2);
			qcEntity.setTestId((int) testId.getNumericCellValue());
			qcEntityMap.put(qcEntity.getCaseName(), qcEntity);
		}

		return qcEntityMap;
		
	}
}
