"""Stand-in endpoints of the settings screen.

- /getDomain.jsp (appId, short1, short2 = the domains the app uses now): the domains the app
  should use, short1 (short domain) and short2 (long domain). They are the pair this server is
  configured with: the environment variables SERVER_DOMAIN and SERVER_DOMAIN_LONG, or, when
  unset, the address the request reached this server at (its Host header).
- protocol 91001 (content, contact, uid): stores the feedback, result "1"; empty content gives
  result "0" with a message.
"""
import os
import time

from server import route

DOMAIN = os.environ.get("SERVER_DOMAIN")
DOMAIN_LONG = os.environ.get("SERVER_DOMAIN_LONG")
# feedback received: uid, content, contact, time
FEEDBACK = []


@route("/getDomain.jsp")
def get_domain(params, body, headers):
    host = headers.get("Host", "")
    return {"short1": DOMAIN or host, "short2": DOMAIN_LONG or DOMAIN or host}


@route("protocol:91001")
def feedback(params, body, headers):
    content = params.get("content", "").strip()
    if not content:
        return {"result": "0", "message": "反馈内容不能为空"}
    FEEDBACK.append({"uid": params.get("uid", "0"), "content": content, "contact": params.get("contact", ""),
                     "time": time.strftime("%Y-%m-%d %H:%M:%S")})
    return {"result": "1", "message": "反馈成功"}
