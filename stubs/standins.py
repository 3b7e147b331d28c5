#!/usr/bin/env python3
"""Plain stand-ins on loopback for the outside services the program calls here.

- render farm (BatchCompute HTTP API), port 18081: POST /jobs keeps a job and answers 201 with its
  Id; GET /jobs/{id} answers its State: Waiting, Running, then Finished a few seconds later.
- Alipay open API gateway, port 18082: every call answers a business failure, so an order
  queried there is unpaid.
- WeChat Pay unified order, port 18083: answers a code_url for the order in the request.

Nothing here takes a payment or renders anything.
"""
import json
import re
import threading
import time
import uuid
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

FARM_PORT, ALIPAY_PORT, WECHAT_PORT = 18081, 18082, 18083
WAITING_SECONDS, RUNNING_SECONDS = 1, 4


class Handler(BaseHTTPRequestHandler):
    def body(self):
        return self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")

    def answer(self, status, text, content_type):
        data = text.encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def farm_time(seconds):
    if seconds is None:
        return None
    return datetime.fromtimestamp(seconds, timezone.utc).strftime("%Y-%m-%dT%H:%M:%S.%f")[:-3] + "Z"


class Farm(Handler):
    jobs = {}

    def do_POST(self):
        if self.path.split("?")[0].rstrip("/") != "/jobs":
            return self.answer(404, json.dumps({"Code": "NotFound"}), "application/json")
        description = json.loads(self.body() or "{}")
        job_id = "job-" + uuid.uuid4().hex.upper()
        self.jobs[job_id] = {"Name": description.get("Name"), "Created": time.time()}
        self.answer(201, json.dumps({"Id": job_id}), "application/json")

    def do_GET(self):
        match = re.match(r"^/jobs/([^/?]+)", self.path)
        job = self.jobs.get(match.group(1)) if match else None
        if job is None:
            message = {"Code": "EntityNotFound", "Message": "The specified job not found", "RequestId": uuid.uuid4().hex}
            return self.answer(404, json.dumps(message), "application/json")
        created = job["Created"]
        started, ended = created + WAITING_SECONDS, created + WAITING_SECONDS + RUNNING_SECONDS
        now = time.time()
        state = "Waiting" if now < started else "Running" if now < ended else "Finished"
        self.answer(200, json.dumps({
            "Id": match.group(1), "Name": job["Name"], "State": state, "Message": "",
            "CreationTime": farm_time(created),
            "StartTime": farm_time(started if now >= started else None),
            "EndTime": farm_time(ended if state == "Finished" else None),
        }), "application/json")


class Alipay(Handler):
    def do_POST(self):
        form = parse_qs(self.body())
        form.update(parse_qs(self.path.partition("?")[2]))
        method = (form.get("method") or ["alipay.unknown"])[0]
        reply = {"code": "40004", "msg": "Business Failed", "sub_code": "ACQ.TRADE_NOT_EXIST",
                 "sub_msg": "trade does not exist"}
        self.answer(200, json.dumps({method.replace(".", "_") + "_response": reply}),
                    "application/json;charset=utf-8")

    do_GET = do_POST


class WechatPay(Handler):
    def do_POST(self):
        order = re.search(r"<out_trade_no>(?:<!\[CDATA\[)?([^<\]]+)", self.body())
        if order is None:
            reply = "<xml><return_code>FAIL</return_code><return_msg>out_trade_no missing</return_msg></xml>"
        else:
            reply = ("<xml><return_code>SUCCESS</return_code><return_msg>OK</return_msg>"
                     "<result_code>SUCCESS</result_code><trade_type>NATIVE</trade_type>"
                     "<prepay_id>wx" + uuid.uuid4().hex + "</prepay_id>"
                     "<code_url>weixin://wxpay/bizpayurl?pr=" + order.group(1) + "</code_url></xml>")
        self.answer(200, reply, "text/xml;charset=utf-8")


if __name__ == "__main__":
    servers = [ThreadingHTTPServer(("127.0.0.1", port), handler)
               for port, handler in ((FARM_PORT, Farm), (ALIPAY_PORT, Alipay), (WECHAT_PORT, WechatPay))]
    for server in servers[1:]:
        threading.Thread(target=server.serve_forever, daemon=True).start()
    servers[0].serve_forever()
