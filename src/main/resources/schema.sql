CREATE TABLE IF NOT EXISTS account (
    account_id VARCHAR(32) PRIMARY KEY,
    phone VARCHAR(20) UNIQUE,
    password VARCHAR(64) NOT NULL,
    nick_name VARCHAR(64),
    avatar VARCHAR(255),
    account_state INT NOT NULL DEFAULT 1
) DEFAULT CHARSET = utf8mb4;

-- third-party sign-in: type 0 WeChat, 1 QQ
CREATE TABLE IF NOT EXISTS third_party_bind (
    id INT AUTO_INCREMENT PRIMARY KEY,
    account_id VARCHAR(32) NOT NULL,
    type INT NOT NULL,
    open_id VARCHAR(64) NOT NULL UNIQUE
) DEFAULT CHARSET = utf8mb4;

-- WeChat official account followers bound to an account
CREATE TABLE IF NOT EXISTS openid_bind (
    id INT AUTO_INCREMENT PRIMARY KEY,
    account_id VARCHAR(32) NOT NULL,
    open_id VARCHAR(64) NOT NULL UNIQUE,
    create_time DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS behavior_log (
    id INT AUTO_INCREMENT PRIMARY KEY,
    behv_id BIGINT NOT NULL,
    account_id VARCHAR(32),
    behv_type VARCHAR(32) NOT NULL,
    sence_id VARCHAR(16),
    behv_val VARCHAR(1024),
    behv_time DATETIME,
    ipaddress VARCHAR(64)
) DEFAULT CHARSET = utf8mb4;

-- prices in cents, drops in tenths
CREATE TABLE IF NOT EXISTS order_package (
    id INT PRIMARY KEY,
    package_name VARCHAR(64) NOT NULL,
    org_price INT NOT NULL,
    real_price INT NOT NULL,
    drop_value INT NOT NULL
) DEFAULT CHARSET = utf8mb4;

-- status 0 unpaid, 1 paid; channel 0 WeChat Pay, 1 Alipay
CREATE TABLE IF NOT EXISTS pay_order (
    id INT AUTO_INCREMENT PRIMARY KEY,
    pay_order_id BIGINT NOT NULL UNIQUE,
    account_id VARCHAR(32) NOT NULL,
    package_id SMALLINT NOT NULL,
    org_price INT NOT NULL,
    real_price INT NOT NULL,
    status SMALLINT NOT NULL,
    drop_value INT NOT NULL,
    channel TINYINT,
    trade_no VARCHAR(64),
    create_time DATETIME,
    pay_time DATETIME,
    ip_address VARCHAR(64)
) DEFAULT CHARSET = utf8mb4;

-- an account's drops are the sum of its flow, in tenths
CREATE TABLE IF NOT EXISTS drop_flow (
    id INT AUTO_INCREMENT PRIMARY KEY,
    account_id VARCHAR(32) NOT NULL,
    drop_value INT NOT NULL,
    relation_id VARCHAR(32),
    create_time DATETIME,
    update_time DATETIME,
    ip_address VARCHAR(64),
    remark VARCHAR(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS render_sign (
    id INT AUTO_INCREMENT PRIMARY KEY,
    account_id VARCHAR(32) NOT NULL,
    sign_time DATETIME NOT NULL,
    ip_address VARCHAR(64)
) DEFAULT CHARSET = utf8mb4;

-- switches 1 on, 0 off; render_timeout in tenths of an hour
CREATE TABLE IF NOT EXISTS user_setting (
    account_id VARCHAR(32) PRIMARY KEY,
    download_path VARCHAR(255),
    max_version VARCHAR(32),
    auto_download TINYINT,
    auto_start TINYINT,
    client_remind TINYINT,
    wechat_remind TINYINT,
    render_timeout INT,
    create_time DATETIME,
    last_update_time DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS advice (
    id INT AUTO_INCREMENT PRIMARY KEY,
    account_id VARCHAR(32) NOT NULL,
    advice_content TEXT,
    create_time DATETIME
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS render_case (
    id INT PRIMARY KEY,
    tag VARCHAR(32),
    resolution VARCHAR(32),
    min_sampling VARCHAR(16),
    adaptive_num VARCHAR(16),
    noise_threshold VARCHAR(16),
    multiplication VARCHAR(16),
    pre_set_value VARCHAR(16),
    subdivision VARCHAR(16),
    difference_sampling VARCHAR(16),
    light_buffer VARCHAR(16),
    threads VARCHAR(16),
    rendercost VARCHAR(16),
    render_time VARCHAR(16),
    video_url VARCHAR(255)
) DEFAULT CHARSET = utf8mb4;

-- status: 0 uploading, 1 upload paused, 2 upload failed, 3 queued, 4 rendering, 6 render failed,
-- 7 rendered, 8 downloading, 9 downloaded, 10 download failed; cost in tenths of a drop
CREATE TABLE IF NOT EXISTS render_task (
    id INT AUTO_INCREMENT PRIMARY KEY,
    task_id BIGINT NOT NULL UNIQUE,
    creator VARCHAR(32) NOT NULL,
    name VARCHAR(255) NOT NULL,
    status SMALLINT NOT NULL,
    pattern SMALLINT NOT NULL,
    cost INT NOT NULL DEFAULT 0,
    create_time DATETIME,
    render_machine VARCHAR(64),
    width INT,
    height INT,
    cammer VARCHAR(1024),
    panoramic SMALLINT,
    pic_format VARCHAR(16),
    gamma DOUBLE,
    photon_mode VARCHAR(64),
    rend_start_time DATETIME,
    rend_end_time DATETIME,
    max_path VARCHAR(255),
    max_local_path VARCHAR(1024),
    is_deleted TINYINT NOT NULL DEFAULT 0,
    last_update_time DATETIME
) DEFAULT CHARSET = utf8mb4;

-- aisle type 0 result, 1 colour channel, 2 material channel, 3 AO
CREATE TABLE IF NOT EXISTS render_task_child (
    id INT AUTO_INCREMENT PRIMARY KEY,
    task_id BIGINT NOT NULL,
    aisle_type SMALLINT NOT NULL,
    doc_path VARCHAR(1024),
    cammer VARCHAR(255)
) DEFAULT CHARSET = utf8mb4;

-- status_code: HTTP status of the create call; job_status: null until the first poll
CREATE TABLE IF NOT EXISTS render_job_log (
    id INT AUTO_INCREMENT PRIMARY KEY,
    job_id VARCHAR(64),
    task_id BIGINT NOT NULL,
    status_code INT,
    job_status INT,
    remark VARCHAR(255),
    create_time DATETIME,
    start_time DATETIME,
    end_time DATETIME
) DEFAULT CHARSET = utf8mb4;
