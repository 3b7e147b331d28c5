#!/usr/bin/env bash
# Starts, on loopback, what the program and its tests need: MariaDB (3306) and Redis (6379) from
# Debian's packages, Apache RocketMQ 5.3.3 name server (9876) and broker (10911) with the timed
# delivery plug-in of stubs/rocketmq-timer, and the stand-ins of stubs/standins.py (render farm
# 18081, Alipay 18082, WeChat Pay 18083, QQ and WeChat sign-in and WeChat APIs on https 443, with a
# certificate it makes and the trust store standins-truststore.p12 that holds it, in the run folder).
# Installs what is missing; a running service is left as it is.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
run=${CLOUDRENDER_RUN_DIR:-/tmp/cloudrender-services}
mkdir -p "$run"

up() { (echo > "/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
wait_for() {
  for _ in $(seq 1 120); do up "$1" && return 0; sleep 1; done
  echo "service on port $1 did not start; see $run" >&2; return 1
}

if ! command -v mariadbd >/dev/null || ! command -v redis-server >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server redis-server >/dev/null
fi

if ! up 3306; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  nohup mysqld_safe --user=mysql --bind-address=127.0.0.1 --port=3306 > "$run/mariadb.log" 2>&1 &
  wait_for 3306
fi
mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS cloudrender CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'cloudrender'@'localhost' IDENTIFIED BY 'cloudrender';
CREATE USER IF NOT EXISTS 'cloudrender'@'127.0.0.1' IDENTIFIED BY 'cloudrender';
GRANT ALL ON cloudrender.* TO 'cloudrender'@'localhost';
GRANT ALL ON cloudrender.* TO 'cloudrender'@'127.0.0.1';
SQL

up 6379 || redis-server --bind 127.0.0.1 --port 6379 --daemonize yes --save '' --appendonly no \
  --logfile "$run/redis.log"

if ! up 9876 || ! up 10911; then
  (cd "$root/stubs/rocketmq-timer" && mvn -B -q package dependency:build-classpath \
    -Dmdep.outputFile="$run/rocketmq.classpath" >/dev/null)
  cp="$(cat "$run/rocketmq.classpath"):$root/stubs/rocketmq-timer/target/rocketmq-timer-1.0.0.jar"
  opens="--add-opens java.base/java.nio=ALL-UNNAMED --add-opens java.base/sun.nio.ch=ALL-UNNAMED --add-opens java.base/jdk.internal.ref=ALL-UNNAMED"
  if ! up 9876; then
    nohup java -Xmx256m -Drocketmq.home.dir="$run" -cp "$cp" org.apache.rocketmq.namesrv.NamesrvStartup \
      > "$run/namesrv.log" 2>&1 &
    wait_for 9876
  fi
  if ! up 10911; then
    cat > "$run/broker.conf" <<EOF
brokerClusterName=DefaultCluster
brokerName=broker-a
brokerId=0
brokerIP1=127.0.0.1
listenPort=10911
namesrvAddr=127.0.0.1:9876
autoCreateTopicEnable=true
storePathRootDir=$run/store
storePathCommitLog=$run/store/commitlog
mappedFileSizeCommitLog=104857600
diskMaxUsedSpaceRatio=95
messageStorePlugIn=com.zalvolor.stubs.rocketmq.StartDeliverTimePlugin
EOF
    # shellcheck disable=SC2086
    nohup java -Xmx512m $opens -Drocketmq.home.dir="$run" -cp "$cp" org.apache.rocketmq.broker.BrokerStartup \
      -c "$run/broker.conf" > "$run/broker.log" 2>&1 &
    wait_for 10911
    sleep 3
    java -cp "$cp" -Drocketmq.home.dir="$run" org.apache.rocketmq.tools.command.MQAdminStartup updateTopic \
      -n 127.0.0.1:9876 -c DefaultCluster -t render > "$run/topic.log" 2>&1
  fi
fi

if [ ! -f "$run/standins-truststore.p12" ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj /CN=standins -keyout "$run/standins.key" \
    -out "$run/standins.crt" -addext "subjectAltName=DNS:graph.qq.com,DNS:api.weixin.qq.com" 2>/dev/null
  keytool -importcert -noprompt -alias standins -file "$run/standins.crt" -storetype PKCS12 \
    -keystore "$run/standins-truststore.p12" -storepass changeit >/dev/null 2>&1
fi
if ! up 18081 || ! up 443; then
  pkill -f stubs/standins.py && sleep 1 || true
  nohup python3 "$root/stubs/standins.py" "$run/standins.crt" "$run/standins.key" > "$run/standins.log" 2>&1 &
  wait_for 18081
  wait_for 443
fi
echo "services up (logs in $run)"
