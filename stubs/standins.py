#!/usr/bin/env python3
"""Plain stand-ins on loopback for the outside services the program calls here.

- render farm (BatchCompute HTTP API), port 18081: POST /jobs keeps a job and answers 201 with its
  Id; GET /jobs/{id} answers its State: Waiting, Running, then Finished a few seconds later.
- Alipay open API gateway, port 18082: every call answers a business failure, so an order
  queried there is unpaid.
- WeChat Pay unified order, port 18083: answers a code_url for the order in the request.
- QQ sign-in (graph.qq.com) and WeChat sign-in, token and template-message APIs (api.weixin.qq.com),
  https on port 443 with the certificate and key given as arguments (scripts/services.sh makes them;
  the program reaches these names through stubs/hosts). There is no sign-in page: an authorization
  code names the user it was granted for, whose openid is the code itself, so code `qq-10001` signs
  in openid `qq-10001`. An empty code, or one that starts with `refused`, is refused. A template
  message is logged (touser, template_id), not delivered.

Nothing here takes a payment or renders anything.
"""
import itertools
import json
import re
import ssl
import sys
import threading
import time
import uuid
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

FARM_PORT, ALIPAY_PORT, WECHAT_PORT, HTTPS_PORT = 18081, 18082, 18083, 443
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


class SignIn(Handler):
    tokens = {}  # access token -> (what it was issued for, client id or app id, openid)
    message_ids = itertools.count(1)

    def issue(self, kind, client, openid=None):
        token = uuid.uuid4().hex
        self.tokens[token] = (kind, client, openid)
        return token

    def token(self, kind, query):
        found = self.tokens.get(query.get("access_token"))
        return found if found and found[0] == kind else None

    def qq(self, reply):
        self.answer(200, "callback( " + json.dumps(reply) + " );", "text/html")

    def wechat(self, reply):
        self.answer(200, json.dumps(reply), "application/json")

    def do_GET(self, body=None):
        path, _, query = self.path.partition("?")
        query = {key: values[0] for key, values in parse_qs(query, keep_blank_values=True).items()}
        route = self.headers.get("Host", "").split(":")[0] + path
        code = query.get("code", "")
        refused = code == "" or code.startswith("refused")
        if route == "graph.qq.com/oauth2.0/token":
            if refused:
                return self.qq({"error": 100019, "error_description": "code to access token error"})
            token = self.issue("qq", query.get("client_id"), code)
            return self.answer(200, "access_token=" + token + "&expires_in=7776000", "text/plain")
        if route == "graph.qq.com/oauth2.0/me":
            found = self.token("qq", query)
            if found is None:
                return self.qq({"error": 100016, "error_description": "access token check failed"})
            return self.qq({"client_id": found[1], "openid": found[2]})
        if route == "api.weixin.qq.com/sns/oauth2/access_token":
            if refused:
                return self.wechat({"errcode": 40029, "errmsg": "invalid code"})
            token = self.issue("wechat", query.get("appid"), code)
            return self.wechat({"access_token": token, "expires_in": 7200, "openid": code, "scope": "snsapi_login"})
        if route == "api.weixin.qq.com/cgi-bin/token":
            return self.wechat({"access_token": self.issue("api", query.get("appid")), "expires_in": 7200})
        if route == "api.weixin.qq.com/cgi-bin/message/template/send" and body is not None:
            if self.token("api", query) is None:
                return self.wechat({"errcode": 40001, "errmsg": "invalid credential, access_token is invalid"})
            message = json.loads(body or "{}")
            print("template message to", message.get("touser"), "template", message.get("template_id"), flush=True)
            return self.wechat({"errcode": 0, "errmsg": "ok", "msgid": next(self.message_ids)})
        self.answer(404, json.dumps({"errcode": 404, "errmsg": "not found"}), "application/json")

    def do_POST(self):
        self.do_GET(self.body())


if __name__ == "__main__":
    servers = [ThreadingHTTPServer(("127.0.0.1", port), handler) for port, handler in
               ((FARM_PORT, Farm), (ALIPAY_PORT, Alipay), (WECHAT_PORT, WechatPay), (HTTPS_PORT, SignIn))]
    tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    tls.load_cert_chain(sys.argv[1], sys.argv[2])
    servers[3].socket = tls.wrap_socket(servers[3].socket, server_side=True)
    for server in servers[1:]:
        threading.Thread(target=server.serve_forever, daemon=True).start()
    servers[0].serve_forever()
