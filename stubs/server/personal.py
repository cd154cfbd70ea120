"""Stand-in endpoints for personal info, the user-name change and the user's coin balance.

- /minutes/doCheckIP.jsp (uid): places the caller. The stand-in has no address database, so it
  places a user by the region last submitted for them; anyone else cannot be placed (infocode
  10044, and the app falls back to its default region).
- protocol 20002 (id): the personal info last submitted for that user, result 211.
- protocol 99010 (uid, gender, age, province, city, occupation): stores it, result 200; a missing
  field gives a message. Province, city and occupation arrive URL-encoded once more.
- protocol 10012 (uid, oldUsername, username): renames the account in STATE users, result 121;
  000 when another user has the name.
- protocol 20001 (id): result 201 with the coins (iyubi) held for that user.
"""
import urllib.parse

from server import route, STATE, user_by_name

# personal info by uid (str): gender, age, province, city, occupation
PERSONAL = {}

FIELDS = [("gender", "性别"), ("age", "年龄段"), ("province", "地区"), ("city", "地区"), ("occupation", "职业")]


def user_by_id(uid):
    for u in STATE["users"].values():
        if str(u.get("uid")) == str(uid):
            return u
    return None


@route("/minutes/doCheckIP.jsp")
def check_ip(params, body, headers):
    info = PERSONAL.get(params.get("uid", ""))
    if not info:
        return {"result": "200", "infocode": "10044", "message": "无法定位"}
    return {"result": "200", "infocode": "10000", "province": info["province"], "city": info["city"]}


@route("protocol:20002")
def personal_info(params, body, headers):
    info = PERSONAL.get(params.get("id", ""), {})
    return {"result": "211", "gender": info.get("gender", "0"), "age": info.get("age", ""),
            "occupation": info.get("occupation", "")}


@route("protocol:99010")
def submit_personal_info(params, body, headers):
    uid = params.get("uid", "")
    if not uid or uid == "0":
        return {"result": "0", "message": "请先登录"}
    info = {}
    for key, label in FIELDS:
        value = params.get(key, "")
        if key in ("province", "city", "occupation"):
            value = urllib.parse.unquote_plus(value)
        if not value.strip():
            return {"result": "0", "message": "请选择" + label}
        info[key] = value
    if info["gender"] not in ("1", "2"):
        return {"result": "0", "message": "请选择性别"}
    PERSONAL[uid] = info
    return {"result": "200", "message": "提交成功"}


@route("protocol:10012")
def modify_username(params, body, headers):
    user = user_by_id(params.get("uid", ""))
    name = params.get("username", "").strip()
    if user is None:
        return {"result": "120", "message": "用户不存在"}
    if user.get("username") != params.get("oldUsername"):
        return {"result": "120", "message": "原用户名不正确"}
    if not 3 <= len(name) <= 20:
        return {"result": "120", "message": "用户名长度为3-20个字符"}
    other = user_by_name(name)
    if other is not None and other is not user:
        return {"result": "000", "message": "用户名已被占用"}
    user["username"] = name
    return {"result": "121", "message": "修改成功"}


@route("protocol:20001")
def user_info(params, body, headers):
    user = user_by_id(params.get("id", ""))
    if user is None:
        return {"result": "0", "message": "用户不存在"}
    return {"result": "201", "iyubi": str(user.get("iyubi", 0))}
