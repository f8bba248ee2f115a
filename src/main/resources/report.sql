-- The table that ReportDatabase.insertReport fills with one row per test result (dbMode=true),
-- its columns in the order of the insert.
CREATE TABLE IF NOT EXISTS report (
	build_name VARCHAR(255),
	build_number INT,
	run_id INT,
	test_name VARCHAR(255),
	test_description TEXT,
	test_status VARCHAR(20),
	test_log MEDIUMTEXT,
	browser VARCHAR(100),
	browser_version VARCHAR(50)
);
