"""Stand-in ranking endpoints (Constant.Tongji_Speak, Tongji_Listen, Tongji_Word), computed from
what this server holds.

Each takes uid (the asking user), type (D: today, W: the last 7 days, M: the last 30 days), start
and total (the page), and answers {"result": 1, "data": the page's rows, "mine": the asking user's
row, or null when unranked}. Rows carry uid, name, imgSrc, ranking (from 1) and the counts:
- /management/getHomePage.jsp (speaking): sentences evaluated "count" and their total score
  "scores", ranked by score; from rank.json "speak": [uid, days ago, sentences, score].
- /ecollege/getStudyRanking.jsp (study, mode "listening" or "all"): "totalTime" (seconds) and
  "totalWords". listening: rank.json "listen": [uid, days ago, seconds, words], ranked by time;
  all: those plus each word answered in the exam records users uploaded (words.py), ranked by words.
- /ecollege/getPassHomePage.jsp (tests): answers "totalTest" and right answers "totalRight" of the
  uploaded exam records, ranked by right answers.
rank.json "users" names its [uid, name]; registered users (STATE) go by their user name.
"""
import time

from server import route, STATE, load
import words

DATA = load("rank.json")
NAMES = dict((uid, name) for uid, name in DATA["users"])
DAYS = {"D": 1, "W": 7, "M": 30}


def exam_answers():
    """(uid, days ago, right) of each word answered in the uploaded exam records."""
    for (uid, lesson), done in words.EXAMS.items():
        for word_id, right in done.items():
            yield uid, int((time.time() - words.ANSWERED.get((uid, word_id), time.time())) // 86400), right


def name_of(uid):
    for u in STATE["users"].values():
        if str(u.get("uid")) == str(uid):
            return u.get("username")
    return NAMES.get(uid, str(uid))


def add(totals, uid, **counts):
    t = totals.setdefault(uid, dict.fromkeys(counts, 0))
    for k, v in counts.items():
        t[k] += v


def answer(params, totals, key):
    rows = []
    for i, (uid, counts) in enumerate(sorted(totals.items(), key=lambda kv: (-kv[1][key], str(kv[0])))):
        row = {"uid": uid, "name": name_of(uid), "imgSrc": "", "ranking": i + 1}
        row.update(counts)
        rows.append(row)
    start, total = int(params.get("start") or 0), int(params.get("total") or 20)
    mine = next((r for r in rows if str(r["uid"]) == params.get("uid")), None)
    return {"result": 1, "data": rows[start:start + total], "mine": mine}


def days(params):
    return DAYS.get(params.get("type"), 1)


@route("/management/getHomePage.jsp")
def speak_rank(params, body, headers):
    totals = {}
    for uid, ago, count, score in DATA["speak"]:
        if ago < days(params):
            add(totals, uid, count=count, scores=score)
    return answer(params, totals, "scores")


@route("/ecollege/getStudyRanking.jsp")
def study_rank(params, body, headers):
    totals = {}
    for uid, ago, seconds, count in DATA["listen"]:
        if ago < days(params):
            add(totals, uid, totalTime=seconds, totalWords=count)
    if params.get("mode") == "all":
        for uid, ago, right in exam_answers():
            if ago < days(params):
                add(totals, uid, totalTime=0, totalWords=1)
        return answer(params, totals, "totalWords")
    return answer(params, totals, "totalTime")


@route("/ecollege/getPassHomePage.jsp")
def test_rank(params, body, headers):
    totals = {}
    for uid, ago, right in exam_answers():
        if ago < days(params):
            add(totals, uid, totalTest=1, totalRight=1 if right else 0)
    return answer(params, totals, "totalRight")
