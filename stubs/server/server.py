#!/usr/bin/env python3
"""Local stand-in for the app's servers (every URL prefix of CommonConstant points here).

Start: python3 stubs/server/server.py [port]   (default 8080)
The app is pointed at it by its own SERVER_ADDRESS setting (see README).

This file is the core: it parses each request (query string, form or JSON body) and hands it to
the handler registered for its path, or for its `protocol` parameter on the shared /v2/api.* paths.
The handlers live in the other modules of this folder, one per area, each registering with
@route; their data files lie beside them. State is kept in memory while the server runs.
"""
import glob
import importlib
import json
import os
import sys
import threading
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
ROUTES = {}
LOCK = threading.RLock()
# Shared state: users by uid, and the next uid. Areas keep their own state in their modules.
STATE = {"users": {}, "next_uid": 1000}


def route(*keys):
    """Registers a handler for paths ("/jlpt1/getNTestDetail.jsp") or protocols ("protocol:11001").
    A handler takes (params, body, headers) and returns a dict or list (sent as JSON),
    a str (sent as text), or a tuple (status, content_type, bytes)."""
    def register(fn):
        for k in keys:
            ROUTES[k] = fn
        return fn
    return register


def load(name):
    """Reads a JSON data file of this folder."""
    with open(os.path.join(HERE, name), encoding="utf-8") as f:
        return json.load(f)


def user_by_name(name):
    for u in STATE["users"].values():
        if u.get("username") == name:
            return u
    return None


class Handler(BaseHTTPRequestHandler):
    def _params(self):
        url = urllib.parse.urlsplit(self.path)
        params = {k: v[-1] for k, v in urllib.parse.parse_qs(url.query, keep_blank_values=True).items()}
        body = b""
        n = int(self.headers.get("Content-Length") or 0)
        if n:
            body = self.rfile.read(n)
            ctype = self.headers.get("Content-Type", "")
            if "x-www-form-urlencoded" in ctype:
                params.update({k: v[-1] for k, v in urllib.parse.parse_qs(body.decode("utf-8"), keep_blank_values=True).items()})
        return url.path, params, body

    def _serve(self):
        path, params, body = self._params()
        fn = ROUTES.get("protocol:" + params.get("protocol", "")) if params.get("protocol") else None
        fn = fn or ROUTES.get(path)
        if fn is None:
            self._send(404, "text/plain", b"no such path")
            return
        with LOCK:
            out = fn(params, body, self.headers)
        if isinstance(out, tuple):
            self._send(*out)
        elif isinstance(out, str):
            self._send(200, "text/plain; charset=utf-8", out.encode("utf-8"))
        else:
            self._send(200, "application/json; charset=utf-8", json.dumps(out, ensure_ascii=False).encode("utf-8"))

    def _send(self, status, ctype, data):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = _serve
    do_POST = _serve


def main():
    sys.path.insert(0, HERE)
    for f in sorted(glob.glob(os.path.join(HERE, "*.py"))):
        name = os.path.splitext(os.path.basename(f))[0]
        if name != "server":
            importlib.import_module(name)
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print("serving on port %d, %d routes" % (port, len(ROUTES)), flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()


if __name__ == "__main__":
    sys.modules.setdefault("server", sys.modules[__name__])
    main()
