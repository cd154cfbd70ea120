"""Word area of the server stand-in: word versions, the words and sentences of each word set,
exam-record upload and history, and word collections.

Word sets (data in words.json) are numbered like the app's: 1-5 for N1-N5, 6 for its own book.
Lesson codes as the app sends them: "N1".."N5", "biaori6". A word's id is set * 1000 + its index.
"""
import json
import re
import time

from server import route, load

DATA = load("words.json")["sets"]
# (uid, lesson) -> {word id: latest result 1 right / 0 wrong}
EXAMS = {}
# (uid, word id) -> time of the latest upload that answered it
ANSWERED = {}
# uid -> set of collected word ids
COLLECTS = {}


def code(n):
    return "N%d" % n if n <= 5 else "biaori%d" % n


def words_of(n):
    out = []
    for i, (word, pron, word_ch, speech, sentence, sentence_ch) in enumerate(DATA.get(str(n), {}).get("words", []), 1):
        out.append({"id": n * 1000 + i, "idindex": i, "level": n, "word": word, "word_ch": word_ch,
                    "pron": pron, "wordNum": 1, "speech": speech, "sentence": sentence,
                    "sentence_ch": sentence_ch, "source": code(n), "sound": "%s_%d" % (code(n), i)})
    return out


def set_number(level):
    digits = re.sub(r"\D", "", level or "")
    return int(digits) if digits else 0


@route("/japanese/japanese/getVersionJson")
def versions(params, body, headers):
    data = []
    for n, s in sorted(DATA.items()):
        for kind in "ws":
            data.append({"level": n, "name": code(int(n)) + kind, "version": s["version"]})
    return {"result": 1, "data": data}


@route("/japanapi/getJpWordSentenceAll.jsp", "/japanese/japanese/getWordSentenceAll")
def word_sentences(params, body, headers):
    return {"result": 1, "data": words_of(set_number(params.get("level")))}


@route("/ecollege/updateExamRecord.jsp")
def upload_exam(params, body, headers):
    post = {k.lower(): v for k, v in json.loads(body or b"{}").items()}
    uid = str(post.get("uid", ""))
    if not uid or uid == "0":
        return {"result": 0, "jiFen": 0}
    done = EXAMS.setdefault((uid, post.get("lesson", "")), {})
    points = 0
    for rec in post.get("testlist") or []:
        rec = {k.lower(): v for k, v in rec.items()}
        right = 1 if rec.get("answerresut") == 1 else 0
        if right and done.get(rec.get("lessonid")) != 1:
            points += 1
        done[rec.get("lessonid")] = right
        ANSWERED[(uid, rec.get("lessonid"))] = time.time()
    return {"result": 1, "jiFen": points}


@route("/ecollege/getExamDetail.jsp")
def exam_detail(params, body, headers):
    done = EXAMS.get((params.get("uid", ""), params.get("lesson", "")), {})
    return {"result": 1,
            "dataRight": [{"id": i, "score": 1} for i, r in sorted(done.items()) if r == 1],
            "dataWrong": [{"id": i, "score": 0} for i, r in sorted(done.items()) if r == 0]}


@route("/api/getWordCollect.jsp", "/api/updateWordCollect.jsp")
def collections(params, body, headers):
    ids = COLLECTS.setdefault(params.get("userId", ""), set())
    kind = params.get("type", "query")
    if kind == "insert":
        ids.add(int(params.get("wordId", 0)))
    elif kind == "del":
        ids.discard(int(params.get("wordId", 0)))
    words = [w for n in DATA for w in words_of(int(n)) if w["id"] in ids]
    return {"result": "1", "data": words}
