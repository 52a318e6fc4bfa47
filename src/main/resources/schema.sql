CREATE TABLE IF NOT EXISTS inspection_plan (id INT AUTO_INCREMENT PRIMARY KEY, group_id INT, name VARCHAR(255),
    main_type INT, start_time DATETIME, end_time DATETIME, is_deleted INT DEFAULT 0);

CREATE TABLE IF NOT EXISTS inspection_task (id INT AUTO_INCREMENT PRIMARY KEY, group_id INT, plan_id INT, name VARCHAR(255),
    dep_id INT, dep_name VARCHAR(255), executor_id INT, executor_name VARCHAR(255), audit_id INT, audit_name VARCHAR(255),
    status INT DEFAULT 0, expire_status INT DEFAULT 0, version INT DEFAULT 0, start_time DATETIME, end_time DATETIME,
    finish_time DATETIME, create_time DATETIME DEFAULT CURRENT_TIMESTAMP, is_deleted INT DEFAULT 0);

CREATE TABLE IF NOT EXISTS inspection_task_expand (id INT AUTO_INCREMENT PRIMARY KEY, group_id INT, plan_id INT, task_id INT,
    dep_id INT, template_id INT, related_id INT, status INT DEFAULT 0, create_time DATETIME DEFAULT CURRENT_TIMESTAMP, is_deleted INT DEFAULT 0);

CREATE TABLE IF NOT EXISTS inspection_task_log (id INT AUTO_INCREMENT PRIMARY KEY, group_id INT, task_id INT, operator_type INT,
    action INT, operator_id INT, operator_name VARCHAR(255), remark VARCHAR(500), time_diff VARCHAR(64), target_name VARCHAR(255),
    create_time DATETIME DEFAULT CURRENT_TIMESTAMP, is_deleted INT DEFAULT 0);

CREATE TABLE IF NOT EXISTS inspection_audit_config (id INT AUTO_INCREMENT PRIMARY KEY, group_id INT, name VARCHAR(255),
    operator_ids VARCHAR(2000), audit_id INT, audit_name VARCHAR(255), create_time DATETIME DEFAULT CURRENT_TIMESTAMP, is_deleted INT DEFAULT 0);

CREATE TABLE IF NOT EXISTS inspection_audit_config_first_version (id INT AUTO_INCREMENT PRIMARY KEY, task_id INT,
    first_trigger_flag BOOLEAN DEFAULT FALSE, is_deleted INT DEFAULT 0);

CREATE TABLE IF NOT EXISTS common_config (id INT AUTO_INCREMENT PRIMARY KEY, group_id INT, config_key VARCHAR(128),
    config_value TEXT, is_deleted INT DEFAULT 0);

CREATE TABLE IF NOT EXISTS inspection_config (id INT AUTO_INCREMENT PRIMARY KEY, group_id INT, user_id INT, dep_chose INT,
    add_copy INT, question_des INT, question_tag INT, is_deleted INT DEFAULT 0);

CREATE TABLE IF NOT EXISTS index_config (id INT AUTO_INCREMENT PRIMARY KEY, group_id INT, user_id INT, main_type INT,
    source_type INT, index_code VARCHAR(64), sort INT, is_show INT, is_deleted INT DEFAULT 0);

CREATE TABLE IF NOT EXISTS date_remark (id INT AUTO_INCREMENT PRIMARY KEY, group_id INT, remark_date DATE, content VARCHAR(1000),
    creator_id INT, create_time DATETIME DEFAULT CURRENT_TIMESTAMP, update_time DATETIME, is_deleted INT DEFAULT 0);
