"""Stand-in endpoints for the account: login, registration by e-mail and by phone, phone check.

Users are kept in STATE["users"] while the server runs. Passwords arrive as MD5 hex, so a user
registered here keeps "password_md5"; a user with a plain "password" is checked by its MD5.
A user's "vip" is the end of the VIP time in seconds since 1970 (0 = none).

- protocol 11001 (username, password): result 101 with uid, username, imgSrc, vipStatus
  ("1" while the VIP time lasts), expireTime and amount (the coins); 102 no such user,
  103 wrong password.
- protocol 11002 (username, password; email, or mobile): result 111 with the new uid and username;
  112 user name taken, 113 e-mail used, 115 phone number used, 110 a field missing.
- /sendMessage3.jsp (userphone): result "1" when no user has the number, else "0".
- /user/avatar.jsp (uid): the user's head image, a plain PNG.
"""
import hashlib
import struct
import time
import zlib

from server import route, STATE, user_by_name


def md5(text):
    return hashlib.md5(text.encode("utf-8")).hexdigest()


def password_md5(user):
    return user["password_md5"] if user.get("password_md5") else md5(user.get("password", ""))


@route("protocol:11001")
def login(params, body, headers):
    user = user_by_name(params.get("username", ""))
    if user is None:
        return {"result": "102", "message": "用户不存在"}
    if password_md5(user) != params.get("password", "").lower():
        return {"result": "103", "message": "密码错误"}
    vip = int(user.get("vip") or 0)
    return {"result": "101", "uid": user["uid"], "username": user["username"],
            "imgSrc": "http://%s/user/avatar.jsp?uid=%d" % (headers.get("Host"), user["uid"]),
            "vipStatus": "1" if vip > time.time() else "0", "expireTime": vip,
            "amount": int(user.get("iyubi", 0))}


@route("protocol:11002")
def regist(params, body, headers):
    name = params.get("username", "").strip()
    email = params.get("email", "").strip()
    mobile = params.get("mobile", "").strip()
    if not name or not params.get("password") or not (email or mobile):
        return {"result": "110", "message": "注册信息不完整"}
    if user_by_name(name) is not None:
        return {"result": "112", "message": "用户名已存在"}
    for u in STATE["users"].values():
        if email and u.get("email") == email:
            return {"result": "113", "message": "邮箱已被注册"}
        if mobile and u.get("mobile") == mobile:
            return {"result": "115", "message": "手机号已被注册"}
    uid = STATE["next_uid"]
    STATE["next_uid"] += 1
    STATE["users"][uid] = {"uid": uid, "username": name, "password_md5": params["password"].lower(),
                           "email": email, "mobile": mobile, "vip": 0, "iyubi": 0}
    return {"result": "111", "uid": str(uid), "username": name, "message": "注册成功"}


@route("/sendMessage3.jsp")
def check_phone(params, body, headers):
    phone = params.get("userphone", "")
    used = any(u.get("mobile") == phone for u in STATE["users"].values())
    return {"result": "0" if used else "1", "userphone": phone}


@route("/user/avatar.jsp")
def avatar(params, body, headers):
    # 48x48 in one colour, varying with the uid
    uid = int(params.get("uid") or 0)
    pixel = bytes(((uid * 53) % 200 + 40, (uid * 97) % 200 + 40, (uid * 31) % 200 + 40))
    raw = b"".join(b"\x00" + pixel * 48 for _ in range(48))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    png = (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 48, 48, 8, 2, 0, 0, 0))
           + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))
    return 200, "image/png", png
