-- one account that logs in with phone 13800000000 or id 10001 and password 123456 (stored as its MD5)
INSERT IGNORE INTO account (account_id, phone, password, nick_name, account_state)
VALUES ('10001', '13800000000', 'e10adc3949ba59abbe56e057f20f883e', 'demo', 1);

INSERT IGNORE INTO order_package (id, package_name, org_price, real_price, drop_value) VALUES
(1, '100渲点', 10000, 9000, 1000),
(2, '500渲点', 50000, 40000, 5000);

INSERT IGNORE INTO render_case (id, tag, resolution, min_sampling, adaptive_num, noise_threshold, multiplication,
    pre_set_value, subdivision, difference_sampling, light_buffer, threads, rendercost, render_time, video_url) VALUES
(1, '厨房', '2000*2330', '16', '0.85', '0.003', '1.0', '高', '50', '20', '1200', '96线程', '2.8渲点', '12.5分钟', ''),
(2, '客厅', '3000*1800', '8', '0.85', '0.005', '1.0', '中', '50', '20', '1000', '96线程', '1.9渲点', '8.5分钟', '');

-- its QQ (type 1) and WeChat (type 0) sign-in; the stand-in's codes qq-10001 and wx-10001 name these openids
INSERT IGNORE INTO third_party_bind (account_id, type, open_id) VALUES ('10001', 1, 'qq-10001'), ('10001', 0, 'wx-10001');
